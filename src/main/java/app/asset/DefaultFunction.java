/*
 * Returns its first argument unless that value is null or has empty text. In that case the second
 * argument is evaluated and returned instead.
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
 *    Object default(Object value-a, Object value-b)
 *
 * PURPOSE:
 *    return (value-a), or (value-b) when value-a is null or empty
 *
 * --------------------------------------------------------------------------------------
 */
public class DefaultFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new DefaultFactory();

    public DefaultFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        checkArgumentCount(2, 2);
      }

    @Override
    public Object evaluate() throws ExNotHierarchicalId,
                                    ExInvalid,
                                    ExSyntaxError,
                                    FunctionErrorException,
                                    MissingElementContextException,
                                    InvalidNumberOfArguments,
                                    ParseException
      {
        Object value = evaluate(0);

        // Emptiness is judged on toString, so default("", "n/a") gives "n/a" while default(0, 5)
        // keeps 0, because "0" has length 1. An empty java.util list prints as "[]" and is kept.
        if((value == null) || (value.toString().length() == 0))
          {
            // Argument 1 is evaluated only on this path, so its evaluation, and any exception it
            // raises, are skipped when argument 0 is usable.
            value = evaluate(1);
        }

        return (value);
        }
    }
