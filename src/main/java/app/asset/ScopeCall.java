package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.function.Scope;
import arc.function.parser.ExNoScope;

import java.text.ParseException;

/**
 * --------------------------------------------------------------------------------------
 *
 * OPERATION: evaluate()
 *
 * SIGNATURE:
 *    From stored function
 *
 * PURPOSE:
 *    Provide scoped evaluation
 *
 * INTERFACE OBJECTS:
 *    The result of the scoped execution
 *
 */

public class ScopeCall implements CompiledFunction
  {
    /**
     *  Simple Constructor.
     *
     *  @param name a name by which this scope is known
     *  @param function the function to execute within the scope
     */

    public ScopeCall(String name, CompiledFunction function)
      {
        // The name and function are kept as given; the scope is looked up only when evaluate()
        // runs.
        this.name     = name;
        this.function = function;
      }

    /**
     * -----------------------------------------------------------------------------------
     *
     * OPERATION: evaluate()
     *
     * SIGNATURE:
     *    Object evaluate()
     *
     * PURPOSE:
     *    Call the function by name within the current scope; fails with
     *    ExNoScope when there is no current scope.
     *
     * INTERFACE OBJECTS:
     *    The result of the function
     *
     * ----------------------------------------------------------------------------------
     */

    @Override
    public Object evaluate()
            throws     ExNotHierarchicalId
                     , ExInvalid
                     , ExSyntaxError
                     , FunctionErrorException
                     , MissingElementContextException
                     , InvalidNumberOfArguments
                     , ParseException
      {
        // The current scope is read on every call, so one ScopeCall runs in whichever scope is
        // current at evaluation time.
        Scope scope = Scope.getCurrent();

        // With no current scope the stored function is never run, and ExNoScope is thrown instead.
        if (scope == null)
          {
            throw (new ExNoScope());
          }

        // The scope decides how the name and function are invoked; its result is returned
        // unchanged.
        return scope.call(name, function);
      }

    private String           name;
    private CompiledFunction function;
  }
