package arc.xml.xpath.parser;

import java.io.Serializable;

/**
 * A scanned token. Tokens form a singly linked list through next.
 */
public class Token implements Serializable {

  /** An integer that describes the kind of this token. */
  public int kind;

  /** The line number of the first character of this Token. */
  public int beginLine;
  /** The column number of the first character of this Token. */
  public int beginColumn;
  /** The line number of the last character of this Token. */
  public int endLine;
  /** The column number of the last character of this Token. */
  public int endColumn;

  /** The string image of the token. */
  public String image;

  /** The next token. */
  public Token next;

  public Token() { }

  public Token(int kind, String image) {
    this.kind = kind;
    this.image = image;
  }

  /**
   * Returns the image.
   *
   * @return the string representation of this token.
   */
  @Override
  public String toString() {
    // The image is null when the no-argument constructor was used.
    return image;
  }

  /**
   * Returns a new Token object for the given kind and image.
   */
  public static Token newToken(int ofKind, String image) {
    // Every kind gets a plain Token.
    switch(ofKind)
    {
      default : return new Token(ofKind, image);
    }
  }

}
