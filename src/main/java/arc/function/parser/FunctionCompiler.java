package arc.function.parser;

import app.asset.ScopeCall;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionContext;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.ArrayList;
import java.util.List;

/**
 * Compiles the text of an expression into a tree of CompiledFunction nodes.
 * <pre>
 *   expression := call | name | number | string
 *   call       := name '(' [ expression { ',' expression } ] ')'
 * </pre>
 * A name is letters, digits, '.', '-' and '_', starting with a letter or '_' (days.since,
 * normalize-space). A call's function is looked up by name in the FunctionContext. A name without
 * '(' reads the value of that name from the current Scope when the expression is evaluated. A number
 * is decimal with an optional sign and fraction: Integer, or Long when larger, or Double with a
 * fraction. A string is quoted with ' or " and ends at the next same quote; its text is taken as it
 * is.
 */
public class FunctionCompiler
{
    private final String text;
    private final FunctionContext context;
    private int pos;

    private FunctionCompiler(String text, FunctionContext context)
    {
        this.text = text;
        this.context = context;
    }

    public static CompiledFunction compile(String text, FunctionContext context)
            throws ExSyntaxError, InvalidNumberOfArguments
    {
        if (text == null)
        {
            throw new ExSyntaxError("", 0, "No expression");
        }

        FunctionCompiler compiler = new FunctionCompiler(text, context);
        CompiledFunction function = compiler.expression();

        compiler.skipSpace();
        if (!compiler.atEnd())
        {
            throw compiler.error("Unexpected '" + text.charAt(compiler.pos) + "'");
        }
        return function;
    }

    private CompiledFunction expression() throws ExSyntaxError, InvalidNumberOfArguments
    {
        skipSpace();
        if (atEnd())
        {
            throw error("Expression expected");
        }

        char c = text.charAt(pos);

        if (c == '\'' || c == '"')
        {
            return constant(string(c));
        }
        if (Character.isDigit(c) || ((c == '-' || c == '+') && pos + 1 < text.length()
                                     && Character.isDigit(text.charAt(pos + 1))))
        {
            return constant(number());
        }
        if (Character.isLetter(c) || c == '_')
        {
            int start = pos;
            String name = name();

            skipSpace();
            if (!atEnd() && text.charAt(pos) == '(')
            {
                pos++;
                return call(name, start, arguments());
            }
            return new ScopeCall(name, null);
        }
        throw error("Unexpected '" + c + "'");
    }

    private CompiledFunction call(String name, int start, List args)
            throws ExSyntaxError, InvalidNumberOfArguments
    {
        FunctionFactory factory = context.find(name);

        if (factory == null)
        {
            throw new ExSyntaxError(text, start, "Unknown function '" + name + "'");
        }
        return factory.create(args).simplify();
    }

    /**
     * The arguments of a call, after its '(' up to and including its ')'.
     */
    private List arguments() throws ExSyntaxError, InvalidNumberOfArguments
    {
        List args = new ArrayList();

        skipSpace();
        if (!atEnd() && text.charAt(pos) == ')')
        {
            pos++;
            return args;
        }

        while (true)
        {
            args.add(expression());
            skipSpace();
            if (atEnd())
            {
                throw error("')' expected");
            }

            char c = text.charAt(pos);

            if (c == ')')
            {
                pos++;
                return args;
            }
            if (c != ',')
            {
                throw error("',' or ')' expected");
            }
            pos++;
        }
    }

    private String name()
    {
        int start = pos;

        while (!atEnd())
        {
            char c = text.charAt(pos);

            if (!Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != '_')
            {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private Object number() throws ExSyntaxError
    {
        int start = pos;

        pos++;
        skipDigits();
        if (pos + 1 < text.length() && text.charAt(pos) == '.' && Character.isDigit(text.charAt(pos + 1)))
        {
            pos++;
            skipDigits();
            return Double.valueOf(text.substring(start, pos));
        }

        long value;

        try
        {
            value = Long.parseLong(text.substring(start, pos));
        }
        catch (NumberFormatException e)
        {
            throw new ExSyntaxError(text, start, "Number out of range");
        }
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
        {
            return Integer.valueOf((int) value);
        }
        return Long.valueOf(value);
    }

    private String string(char quote) throws ExSyntaxError
    {
        int start = pos;
        int end = text.indexOf(quote, start + 1);

        if (end < 0)
        {
            throw new ExSyntaxError(text, start, "Unterminated string");
        }
        pos = end + 1;
        return text.substring(start + 1, end);
    }

    private static CompiledFunction constant(Object value)
    {
        return () -> value;
    }

    private void skipDigits()
    {
        while (!atEnd() && Character.isDigit(text.charAt(pos)))
        {
            pos++;
        }
    }

    private void skipSpace()
    {
        while (!atEnd() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
    }

    private boolean atEnd()
    {
        return (pos >= text.length());
    }

    private ExSyntaxError error(String message)
    {
        return new ExSyntaxError(text, pos, message);
    }
}
