/*
 * Compiles an XPath string by recursive descent with one token of look-ahead. path() reads
 * slash-separated steps, each a name with any number of bracketed predicates, or a final attribute
 * step. orExpression, andExpression and term build the predicate's matcher tree, with 'or' binding
 * looser than 'and'. Tokens are scanned on demand: next() caches the look-ahead in token.next,
 * take() consumes a token of the expected kind or throws, and skip() consumes it only when it
 * matches. Each compile call builds a fresh instance, since the input stream and current token are
 * per-parse state.
 */
package arc.xml.xpath.parser;

import app.asset.AndMatcher;
import app.asset.AttributePredicate;
import app.asset.CharStream;
import app.asset.ChildPredicate;
import app.asset.NodeMatcher;
import app.asset.NotMatcher;
import app.asset.OrMatcher;
import app.asset.PlainStep;
import app.asset.PositionMatcher;
import app.asset.PredicateStep;
import arc.xml.xpath.XPath;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Compiles the XPath forms that have predicates. A path is a list of steps separated by '/': an
 * element name (or '*', '.', '..'), optionally followed by predicates in brackets, and last of all
 * an optional '@attribute'. A predicate is a position (counted from 0 among same-named
 * siblings), '@attr' or 'child' (or '.') compared with '=' or '!=' to a quoted or numeric value,
 * and these joined with 'and', 'or', 'not(...)' and parentheses.
 */
public class XPathCompiler {

    /**
     * Token kinds double as indexes into tokenImage, so both lists must keep the same order.
     */
    static final int EOF = 0, SLASH = 1, LBRACKET = 2, RBRACKET = 3, AT = 4, EQ = 5, NE = 6,
        LPAREN = 7, RPAREN = 8, NAME = 9, NUMBER = 10, LITERAL = 11, AND = 12, OR = 13, NOT = 14;

    static final String[] tokenImage = { "<EOF>", "\"/\"", "\"[\"", "\"]\"", "\"@\"", "\"=\"", "\"!=\"",
        "\"(\"", "\")\"", "<NAME>", "<NUMBER>", "<LITERAL>", "\"and\"", "\"or\"", "\"not\"" };

    private final CharStream input;

    /** The last token taken; its next field holds the look-ahead token once scanned. */
    private Token token = new Token();

    private XPathCompiler(String xpath) {
        input = new CharStream(new StringReader(xpath), 1, 1);
    }

    public static XPath compile(String xpath) throws ParseException {
        return new XPathCompiler(xpath).path();
    }

    private XPath path() throws ParseException {
        List steps = new ArrayList();
        do {
            // An attribute step ends the loop at once, so anything after it, such as "@id/b",
            // fails at take(EOF).
            if (next() == AT) {
                // An attribute step ends the path.
                take(AT);
                steps.add(new PlainStep(take(NAME).image));
                break;
            }
            String name = take(NAME).image;
            List predicates = new ArrayList(1);
            // Several bracket groups on one step are joined with AND, so "a[0][@id='x']" matches
            // only the first a whose id is x.
            while (next() == LBRACKET) {
                take(LBRACKET);
                predicates.add(orExpression());
                take(RBRACKET);
            }
            if (predicates.isEmpty())
                steps.add(new PredicateStep(name));
            else
                steps.add(new PredicateStep(name, predicates.size() == 1 ? (NodeMatcher)predicates.get(0) : new AndMatcher(predicates)));
        } while (skip(SLASH));
        // Requiring EOF makes trailing text an error: in "a b" the NAME "b" is left over and
        // take(EOF) throws.
        take(EOF);
        return new XPath(steps);
    }

    private NodeMatcher orExpression() throws ParseException {
        List terms = new ArrayList(1);
        do {
            terms.add(andExpression());
        } while (skip(OR));
        // A single term is returned unwrapped, so only a real disjunction gets an OrMatcher.
        return terms.size() == 1 ? (NodeMatcher)terms.get(0) : new OrMatcher(terms);
    }

    private NodeMatcher andExpression() throws ParseException {
        List terms = new ArrayList(1);
        do {
            terms.add(term());
        } while (skip(AND));
        return terms.size() == 1 ? (NodeMatcher)terms.get(0) : new AndMatcher(terms);
    }

    private NodeMatcher term() throws ParseException {
        switch (next()) {
        // not must be written as a call, "not(...)"; a bare "not @a='x'" fails at take(LPAREN).
        case NOT:
            take(NOT);
            take(LPAREN);
            NodeMatcher negated = orExpression();
            take(RPAREN);
            return new NotMatcher(negated);
        case LPAREN:
            take(LPAREN);
            NodeMatcher inner = orExpression();
            take(RPAREN);
            return inner;
        case NUMBER:
            return new PositionMatcher(Integer.parseInt(take(NUMBER).image));
        case AT:
            take(AT);
            String attribute = take(NAME).image;
            int op = operator();
            return new AttributePredicate(attribute, op, value());
        case NAME:
            String child = take(NAME).image;
            int op2 = operator();
            return new ChildPredicate(child, op2, value());
        default:
            // The error lists every token that could start a term.
            throw new ParseException(token, new int[][] { { NOT }, { LPAREN }, { NUMBER }, { AT }, { NAME } }, tokenImage);
        }
    }

    /** '=' is operator 1, '!=' operator 2, as the predicates number them. */
    private int operator() throws ParseException {
        if (skip(EQ))
            return 1;
        if (skip(NE))
            return 2;
        throw new ParseException(token, new int[][] { { EQ }, { NE } }, tokenImage);
    }

    private String value() throws ParseException {
        if (next() == NUMBER)
            return take(NUMBER).image;
        String quoted = take(LITERAL).image;
        // Strips the surrounding quotes: "'abc'" yields abc. A literal ends at the next quote of
        // its own kind, so it cannot contain that quote.
        return quoted.substring(1, quoted.length() - 1);
    }

    private int next() throws ParseException {
        // The look-ahead is scanned once and kept, so repeated next() calls do not consume input.
        if (token.next == null)
            token.next = scan();
        return token.next.kind;
    }

    private Token take(int kind) throws ParseException {
        if (next() != kind)
            throw new ParseException(token, new int[][] { { kind } }, tokenImage);
        // The new current token has no look-ahead yet, so the next call to next() scans again.
        token = token.next;
        return token;
    }

    private boolean skip(int kind) throws ParseException {
        if (next() != kind)
            return false;
        take(kind);
        return true;
    }

    private Token scan() throws ParseException {
        char c;
        try {
            do {
                // Whitespace between tokens is skipped; end of input here becomes an EOF token
                // rather than an error.
                c = input.BeginToken();
            } while (Character.isWhitespace(c));
        } catch (IOException endOfInput) {
            return Token.newToken(EOF, "");
        }
        int kind;
        switch (c) {
        case '/': kind = SLASH; break;
        case '[': kind = LBRACKET; break;
        case ']': kind = RBRACKET; break;
        case '@': kind = AT; break;
        case '=': kind = EQ; break;
        case '(': kind = LPAREN; break;
        case ')': kind = RPAREN; break;
        // A '!' must be followed by '='; a lone '!' is a lexical error.
        case '!':
            if (read() != '=')
                throw lexicalError();
            kind = NE;
            break;
        case '\'':
        case '"':
            // A literal runs to the next quote of the same kind.
            char ch;
            // An unterminated literal runs into the end of input, which read() reports as a
            // ParseException.
            do {
                ch = read();
            } while (ch != c);
            kind = LITERAL;
            break;
        default:
            // Names cannot start with a digit but may contain digits, '-', ':' and '.', so
            // "ns:item-2" is one NAME.
            if (Character.isDigit(c)) {
                readOn(true);
                kind = NUMBER;
            } else if (Character.isLetter(c) || c == '_' || c == '*' || c == '.') {
                readOn(false);
                kind = NAME;
            } else {
                throw lexicalError();
            }
        }
        String image = input.GetImage();
        // Keywords are recognised only on the whole image, so "order" stays a NAME, but an element
        // literally named "and" cannot be written.
        if (kind == NAME && image.equals("and"))
            kind = AND;
        else if (kind == NAME && image.equals("or"))
            kind = OR;
        else if (kind == NAME && image.equals("not"))
            kind = NOT;
        // Positions are copied so a ParseException can report where the token stood.
        Token t = Token.newToken(kind, image);
        t.beginLine = input.getBeginLine();
        t.beginColumn = input.getBeginColumn();
        t.endLine = input.getEndLine();
        t.endColumn = input.getEndColumn();
        return t;
    }

    /** Reads the next character of a token that cannot end here. */
    private char read() throws ParseException {
        try {
            return input.readChar();
        } catch (IOException endOfInput) {
            throw new ParseException("Unexpected end of xpath after \"" + input.GetImage() + "\"");
        }
    }

    /** Reads the rest of a number or a name, and steps back over the first character after it. */
    private void readOn(boolean digitsOnly) {
        try {
            char c;
            do {
                c = input.readChar();
            } while (digitsOnly ? Character.isDigit(c) : (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':' || c == '*'));
            // The character that stopped the name or number is pushed back to begin the next
            // token: in "a]" the ']' is read, then returned.
            input.backup(1);
        } catch (IOException endOfInput) {
            // the token ends with the input
        }
    }

    private ParseException lexicalError() {
        // The image at this point holds the offending character, since it is the only one read for
        // this token.
        return new ParseException("Unexpected character \"" + input.GetImage() + "\" at column " + input.getEndColumn());
    }
}
