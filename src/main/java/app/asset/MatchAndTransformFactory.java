/*
 * Builds MatchAndTransform nodes from argument lists and reports the name "match.and.transform";
 * create lets the constructor's InvalidNumberOfArguments, raised for fewer than three arguments,
 * reach the caller.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class MatchAndTransformFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new MatchAndTransform(args); }
  @Override
  public String getName()
    { return "match.and.transform"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of MatchAndTransformFactory */
