/*
 * Buffers characters from a Reader for a tokenizer and records the line and column of each one, so
 * token start and end positions can be reported. BeginToken marks a token's first character,
 * readChar advances and refills the buffer, backup steps back so later reads replay buffered
 * characters, and GetImage returns the text from the token start to the current position. The
 * buffer is circular and grows by 2048 when the open token would be overwritten.
 */
package app.asset;

public class CharStream
{
  /**
   * Index of the last character read; starting at -1 makes the first readChar land on 0.
   */
  public int bufpos = -1;
  protected int bufferLine[];
  protected int bufferColumn[];

  protected int column = 0;
  protected int line = 1;

  protected boolean prevCharIsCR = false;
  protected boolean prevCharIsLF = false;

  protected java.io.Reader inputStream;

  protected char[] buffer;
  protected int maxNextCharInd = 0;
  /**
   * Characters stepped back by backup; readChar returns these from the buffer again before reading
   * more input.
   */
  protected int backupCount = 0;
  protected int tabSize = 8;
  protected boolean positionTracking = true;

  /**
   * Grows the arrays by 2048 and moves the open token to index 0. With wrap-around, the token is
   * the tail from tokenBegin plus the head up to bufpos. For example, with size 4096, tokenBegin
   * 4000 and bufpos 50, first 96 and then 50 characters are copied, and bufpos becomes 146.
   */
  protected void expandBuffer(boolean wrapAroundInd) {
    
    char[] newBuffer = new char[bufferSize + 2048];
    int newBufferLine[] = new int[bufferSize + 2048];
    int newBufferColumn[] = new int[bufferSize + 2048];

    try {
      if (wrapAroundInd) {
        System.arraycopy(
          buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
        System.arraycopy(
          buffer, 0, newBuffer,
          bufferSize - tokenBegin, bufpos);
        buffer = newBuffer;

        System.arraycopy(
          bufferLine, tokenBegin, newBufferLine, 0,
          bufferSize - tokenBegin);
        System.arraycopy(
          bufferLine, 0, newBufferLine,
          bufferSize - tokenBegin, bufpos);
        bufferLine = newBufferLine;

        System.arraycopy(
          bufferColumn, tokenBegin, newBufferColumn, 0,
          bufferSize - tokenBegin);
        System.arraycopy(
          bufferColumn, 0, newBufferColumn,
          bufferSize - tokenBegin, bufpos);
        bufferColumn = newBufferColumn;

        maxNextCharInd = (bufpos += (bufferSize - tokenBegin));
      } else {
        System.arraycopy(
          buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
        buffer = newBuffer;

        System.arraycopy(
          bufferLine, tokenBegin, newBufferLine, 0,
          bufferSize - tokenBegin);
        bufferLine = newBufferLine;

        System.arraycopy(
          bufferColumn, tokenBegin, newBufferColumn, 0,
          bufferSize - tokenBegin);
        bufferColumn = newBufferColumn;

        maxNextCharInd = (bufpos -= tokenBegin);
      }
    } catch (Throwable t) {
      throw new Error(t.getMessage());
    }
    
    bufferSize += 2048;

    bufferLimit = bufferSize;

    tokenBegin = 0;
  }

  protected void fillBuff() throws java.io.IOException {

    // Runs only when every read character has been used. At the array end, reading wraps to 0 if
    // the token starts past 2048, stopping before tokenBegin. It restarts at 0 when no token is
    // open, and otherwise grows the buffer. After a wrap, the limit moves to the array end once
    // the token lies behind it, or the buffer grows when fewer than 2048 free slots remain before
    // the token.
    if (maxNextCharInd == bufferLimit) {
      if (bufferLimit == bufferSize) {
        if (tokenBegin > 2048) {
          maxNextCharInd = 0;
          bufpos = 0;
          bufferLimit = tokenBegin; // refill up to tokenBegin
        }
        else if (tokenBegin < 0) {
          maxNextCharInd = 0;
          bufpos = 0; // refill all
        }
        else {
          expandBuffer(false);
        }
      }
      else if (bufferLimit > tokenBegin) {
        bufferLimit = bufferSize;
      }
      else if ((tokenBegin - bufferLimit) < 2048) {
        expandBuffer(true);
      }
      else {
        bufferLimit = tokenBegin;
      }
    }

    int i;
    try {
      if((i = inputStream.read(
             buffer, maxNextCharInd,
             bufferLimit - maxNextCharInd)) == -1) {
        inputStream.close();
        throw new java.io.IOException();
      }
      else {
        maxNextCharInd += i;
      }
      return;
    } catch(java.io.IOException e) {
      // On a failed read, including end of input, bufpos steps back to undo readChar's advance,
      // and an unset tokenBegin is pinned to it before the exception is rethrown.
      --bufpos;
      backup(0);
      if(tokenBegin == -1) {
        tokenBegin = bufpos;
      }
      throw e;
    }
  }

  /** Start. */
  public char BeginToken() throws java.io.IOException {
    // tokenBegin is -1 during this read so fillBuff may reuse the whole buffer.
    tokenBegin = -1;
    char c = readChar();
    tokenBegin = bufpos;

    return c;
  }

  protected void updateLineColumn(char c) {
    column++;

    // A line break is counted on the character after it, and a CR followed by an LF counts as one
    // break.
    if (prevCharIsLF) {
      prevCharIsLF = false;
      int oldLine = line; column = 1; line = oldLine + 1;
    }
    else if (prevCharIsCR) {
      prevCharIsCR = false;
      if (c == '\n') {
          prevCharIsLF = true;
      }
      else {
        int oldLine = line; column = 1; line = oldLine + 1;
      }
    }

    switch (c)
    {
      case '\r' :
          prevCharIsCR = true;
          break;
      case '\n' :
          prevCharIsLF = true;
          break;
      case '\t' :
          // Tabs jump to the next multiple of tabSize: with tabSize 8, a tab after a character at
          // column 3 ends at column 8.
          column--;
          column += (tabSize - (column % tabSize));
          break;
      default :
          break;
    }

    bufferLine[bufpos] = line;
    bufferColumn[bufpos] = column;
  }

  /** Read a character. */
  public char readChar() throws java.io.IOException {
    char c;

    if (backupCount > 0) {
      --backupCount;
      if (++bufpos == bufferSize) {
        bufpos = 0;
      }
      return buffer[bufpos];
    }

    if (++bufpos >= maxNextCharInd) {
      fillBuff();
    }

    c = buffer[bufpos];
    updateLineColumn(c);

    return c;
  }

  /** Get end column. */
  public int getEndColumn() {
    return bufferColumn[bufpos];
  }

  /** Get end line. */
  public int getEndLine() {
    return bufferLine[bufpos];
  }

  /** Get token beginning column number. */
  public int getBeginColumn() {
    return bufferColumn[tokenBegin];
  }

  /** Get token beginning line number. */
  public int getBeginLine() {
    return bufferLine[tokenBegin];
  }

  /** Backup a number of characters. */
  public void backup(int amount) {

    backupCount += amount;
    if ((bufpos -= amount) < 0) {
      bufpos += bufferSize;
    }
  }

  /** Constructor. */
  public CharStream(java.io.Reader dstream, int startline,
  int startcolumn, int buffersize) {
    inputStream = dstream;
    line = startline;
    // Stored one less because updateLineColumn increments the column before recording the first
    // character.
    column = startcolumn - 1;

    bufferSize = buffersize;
    bufferLimit = buffersize;
    buffer = new char[buffersize];
    bufferLine = new int[buffersize];
    bufferColumn = new int[buffersize];
  }

  /** Constructor. */
  public CharStream(java.io.Reader dstream, int startline,
                    int startcolumn) {
    this(dstream, startline, startcolumn, 4096);
  }

  /** Reinitialise. */
  public void reInit(java.io.Reader dstream, int startline,
  int startcolumn, int buffersize) {
    inputStream = dstream;
    line = startline;
    column = startcolumn - 1;

    if (buffer == null || buffersize != buffer.length) {
      bufferSize = buffersize;
      bufferLimit = buffersize;
      buffer = new char[buffersize];
      bufferLine = new int[buffersize];
      bufferColumn = new int[buffersize];
    }
    prevCharIsLF = prevCharIsCR = false;
    maxNextCharInd = backupCount = 0;
    tokenBegin = 0;
    bufpos = -1;
  }

  /** Reinitialise. */
  public void reInit(java.io.Reader dstream, int startline,
                     int startcolumn)
  {
      reInit(dstream, startline, startcolumn, 4096);
  }
  
  /** Get token literal value. */
  public String GetImage() {
    // A token that wraps past the array end is joined from the array's tail and its start.
    if (bufpos >= tokenBegin) {
      return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    }
    else {
      return new String(buffer, tokenBegin, bufferSize - tokenBegin) +
                            new String(buffer, 0, bufpos + 1);
    }
  }

  int bufferSize;
  int tokenBegin;
  int bufferLimit;

}
