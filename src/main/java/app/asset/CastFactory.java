/*
 * Supplies the name "cast" and builds the library's CastFunction from an argument list; unlike the
 * other factories here, this class is public.
 */
package app.asset;

import arc.function.CastFunction;
import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

public final class CastFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new CastFunction(args);
      }

    @Override
    public String getName()
      {
        return ("cast");
      }
  }
