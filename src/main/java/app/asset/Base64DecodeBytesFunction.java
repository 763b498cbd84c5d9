/*
 * Evaluates one argument, passes its string form to Base64.decodeToBytes and returns that call's
 * result; a null argument short-circuits to null.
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

public class Base64DecodeBytesFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new Base64DecodeBytesFactory();

    public Base64DecodeBytesFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        // Exactly one argument is accepted.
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
        // Checked before toString, which would throw NullPointerException on a null value.
        if (arg == null)
          {
            return null;
          }

        // Non-string values are converted with toString first, so a number or other object is
        // decoded from its text form.
        return Base64.decodeToBytes(arg.toString());
      }
  }
