/*
 * Signals a parse failure and, when built from the last accepted token, the expected token-kind
 * sequences and the image table, composes a message naming the tokens found after that token,
 * where they begin, and every alternative that would have been accepted. The three public fields
 * keep those inputs for callers; the other two constructors leave them null.
 */
package arc.xml.xpath.parser;

public class ParseException extends Exception {

  public ParseException(Token currentTokenVal,
                        int[][] expectedTokenSequencesVal,
                        String[] tokenImageVal
                       )
  {
    super(buildMessage(currentTokenVal,expectedTokenSequencesVal,tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException() {
    super();
  }

  /** Constructor with message. */
  public ParseException(String message) {
    super(message);
  }

  /**
   * Each row of expectedTokenSequences is a list of token kinds that index tokenImage. A row whose
   * last kind is not 0 is only the start of a longer sequence, so "..." follows it. maxSize, the
   * longest row, caps how many found tokens are echoed.
   */
  private static String buildMessage(Token currentTokenVal,
                                     int[][] expectedTokenSequences,
                                     String[] tokenImage
                                    )
  {
    String eol = System.getProperty("line.separator", "\n");
    StringBuffer expected = new StringBuffer();
    int maxSize = 0;
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
      }
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected.append("...");
      }
      expected.append(eol).append("    ");
    }
    String retval = "Encountered \"";
    // The walk starts at currentTokenVal.next, the first token that was not accepted; reaching
    // kind 0 prints its image and stops, so no token after it is read.
    Token tokenVal = currentTokenVal.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval += " ";
      if (tokenVal.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      // Each found token shows its kind image and then its escaped text. For maxSize 2 and two
      // found tokens, the message echoes both before the position.
      retval += (" " + tokenImage[tokenVal.kind]);
      retval += " \"";
      retval += addEscapes(tokenVal.image);
      retval += " \"";
      tokenVal = tokenVal.next;
    }
    retval += ("\" at line " + currentTokenVal.next.beginLine + ", column " + currentTokenVal.next.beginColumn);
    retval += ("." + eol);
    // The wording is singular only when exactly one sequence was expected.
    if (expectedTokenSequences.length == 1) {
      retval += ("Was expecting:" + eol + "    ");
    } else {
      retval += ("Was expecting one of:" + eol + "    ");
    }
    retval += expected.toString();
    return retval;
  }


  public Token currentToken;

  public int[][] expectedTokenSequences;

  public String[] tokenImage;

  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Makes a token image printable. NUL characters are dropped, and control characters, quotes and
   * backslash get backslash escapes.
   */
  static String addEscapes(String str) {
    StringBuffer retval = new StringBuffer();
    char ch;
    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i))
      {
        case 0 :
          continue;
        case '\b':
          retval.append("\\b");
          continue;
        case '\t':
          retval.append("\\t");
          continue;
        case '\n':
          retval.append("\\n");
          continue;
        case '\f':
          retval.append("\\f");
          continue;
        case '\r':
          retval.append("\\r");
          continue;
        case '\"':
          retval.append("\\\"");
          continue;
        case '\'':
          retval.append("\\\'");
          continue;
        case '\\':
          retval.append("\\\\");
          continue;
        default:
          if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u" + s.substring(s.length() - 4, s.length()));
          } else {
            retval.append(ch);
          }
          continue;
      }
    }
    return retval.toString();
  }

}
