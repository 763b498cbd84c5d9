/*
 * Rounds one evaluated argument up to the nearest whole number and returns it as a Double; null
 * stays null and non-numbers become NaN.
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

/**
 * --------------------------------------------------------------------------------------
 *
 * OPERATION: evaluate()
 *
 * SIGNATURE:
 *    number ceil(number)
 *
 * PURPOSE:
 *    Returns the ceiling of the number arg.
 *
 * --------------------------------------------------------------------------------------
 */
public class CeilFunction extends NamedFunction
  {
    /**
     * A shared factory that each instance passes to the superclass.
     */
    public static final FunctionFactory factory = new CeilFactory();

    public CeilFunction(List arguments) throws InvalidNumberOfArguments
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
        Object value = evaluate(0);

        // Integer, Long and Short are widened to double before Math.ceil, and other Numbers use
        // doubleValue. Example: 2.1 gives 3.0, -2.1 gives -2.0, and an Integer 7 gives 7.0 as a
        // Double.
        return (value == null ? null
              : (value instanceof Integer ? Double.valueOf(Math.ceil((Integer)value))
                 : (value instanceof Long ? Double.valueOf(Math.ceil((Long)value))
                    : (value instanceof Short ? Double.valueOf(Math.ceil((Short)value))
                       : (value instanceof Number ? Double.valueOf(Math.ceil(((Number)value).doubleValue()))
                          : Double.valueOf(Double.NaN))))));
    }
  }
