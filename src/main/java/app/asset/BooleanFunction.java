package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.CastFunction;
import arc.function.CompiledFunction;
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
 *    boolean boolean(value)
 *
 * PURPOSE:
 *    "Returns a boolean value for value"
 *
 * USAGE:
 *    Use to cast a value to a boolean value.
 *
 * --------------------------------------------------------------------------------------
 */
public class BooleanFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new BooleanFactory();

    public BooleanFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        checkArgumentCount(1, 1);
      }

    /**
     * When the argument is a NamedFunction that has an inverse, the inverse replaces this
     * boolean(...) call entirely. The evaluate() below then never runs for this node.
     */
    @Override
    public CompiledFunction simplify()
      {
        CompiledFunction arg = getArgument(0);

        // Is the argument a named function?

        if (arg instanceof NamedFunction)
          {
            CompiledFunction inverse = ((NamedFunction)arg).getInverse();

            if (inverse != null)
              {
                // The argument has an inverse assigned.
                // Eliminate this function() invocation by returning the inverse.
                return (inverse);
              }
          }

        // With no inverse this node stays in place and converts the value at evaluation time.
        return (this);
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
        // Conversion rules, null included, are whatever CastFunction.toBoolean does.
        return (CastFunction.toBoolean(evaluate(0)));
      }
  }
