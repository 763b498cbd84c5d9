/*
 * Declares a package-private TransferableObject class with no members of its own.
 */
package app.asset;

class NamespaceRefFactory implements TransferableObject {
}
