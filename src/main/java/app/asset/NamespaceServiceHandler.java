/*
 * Declares a package-private EventListener class with no members of its own.
 */
package app.asset;

class NamespaceServiceHandler implements EventListener {
}
