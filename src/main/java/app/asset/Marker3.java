/*
 * Empty public class with no fields or methods, so it carries no state.
 */
package app.asset;

public class Marker3 {}
