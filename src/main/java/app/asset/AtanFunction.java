/*
 * Computes the arc tangent of one evaluated argument and returns it as a Double. Each instance is
 * tied to the shared factory and has its argument count checked when it is built. evaluate works
 * on whatever value argument 0 produces at call time. Null stays null, numbers become Double
 * results, and any other value becomes NaN rather than an error.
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
 *    number atan(number)
 *
 * PURPOSE:
 *    Returns the inverse tangent in radians (in the range -pi/2 to pi/2).
 *
 * --------------------------------------------------------------------------------------
 */
public class AtanFunction extends NamedFunction
  {
    /**
     * One factory instance is shared by every AtanFunction and handed to the superclass, so all
     * instances are tied to the same factory.
     */
    public static final FunctionFactory factory = new AtanFactory();

    public AtanFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        // Exactly one argument: the lower and upper bounds are both 1.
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

      // Integer, Long and Short are unboxed and widened to double before Math.atan; any other
      // Number goes through doubleValue. Example: an Integer 1 gives about 0.7854 (pi/4), while a
      // String gives NaN.
      return (value == null ? null
              : (value instanceof Integer ? Double.valueOf(Math.atan((Integer)value))
                 : (value instanceof Long ? Double.valueOf(Math.atan((Long)value))
                    : (value instanceof Short ? Double.valueOf(Math.atan((Short)value))
                       : (value instanceof Number ? Double.valueOf(Math.atan(((Number)value).doubleValue()))
                          : Double.valueOf(Double.NaN))))));
    }
  }
