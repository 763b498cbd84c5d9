/*
 * Declares no members; it is an empty class.
 */
package app.asset;

public class Constants
{
}
