/*
 * Builds Max nodes from argument lists and reports the name "max"; the constructor's check for at
 * least one argument can throw InvalidNumberOfArguments out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class MaxFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new Max(args); }
  @Override
  public String getName()
    { return "max"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of MaxFactory */
