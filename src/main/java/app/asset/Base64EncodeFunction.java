/*
 * Evaluates one argument and hands it to Base64.encode, using the byte-array overload for raw
 * bytes and the string overload for anything else; null gives null.
 */
package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.List;

public class Base64EncodeFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new Base64EncodeFactory();

    public Base64EncodeFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        checkArgumentCount(1, 1);
      }

    @Override
    public Object evaluate()
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException
      {
        Object arg = evaluate(0);
        // Null short-circuits before the type test and before toString.
        if (arg == null)
          {
            return null;
          }

        // Byte arrays go in unchanged, because toString on a byte[] yields its identity text, not
        // its contents.
        if (arg instanceof byte[])
          {
            return Base64.encode((byte[]) arg);
          }
        else
          {
            // Every other value, numbers included, is encoded from its toString text.
            return Base64.encode(arg.toString());
          }
      }
  }
