package app.asset;

import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

/**
 * Builds NormalizeSpace; the constructor requires exactly one argument.
 */
final class NormalizeSpaceFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction createFunction(List args)
    throws InvalidNumberOfArguments
    { return new NormalizeSpace(args); }
  /**
   * The name this factory reports for NormalizeSpace.
   */
  @Override
  public String getName()
    { return "normalize-space"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of NormalizeSpaceFactory */
