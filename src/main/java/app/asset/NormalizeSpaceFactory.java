/*
 * Builds NormalizeSpace nodes from argument lists and reports the name "normalize-space"; the
 * constructor requires exactly one argument and can throw InvalidNumberOfArguments out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class NormalizeSpaceFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new NormalizeSpace(args); }
  @Override
  public String getName()
    { return "normalize-space"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of NormalizeSpaceFactory */
