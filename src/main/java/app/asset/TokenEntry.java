/*
 * A linked entry pairing a parser token with an index and a count.
 */
package app.asset;

public final class TokenEntry {

  public TokenEntry next;
  public int index;
  public int count;
  public arc.xml.xpath.parser.Token token;

}
