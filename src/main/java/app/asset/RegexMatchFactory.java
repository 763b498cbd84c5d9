/*
 * Builds RegexMatch nodes from argument lists under the name "matches"; the constructor requires
 * exactly two arguments and can throw InvalidNumberOfArguments out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class RegexMatchFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new RegexMatch(args); }
  @Override
  public String getName()
    { return "matches"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of RegexMatchFactory */
