/*
 * A class with no fields or methods.
 */
package app.asset;

public class EmptyHolder {

}
