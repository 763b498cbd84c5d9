/*
 * Builds Multiply nodes from argument lists and reports the name "multiply"; the constructor
 * requires exactly two arguments and can throw InvalidNumberOfArguments out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class MultiplyFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new Multiply(args); }
  @Override
  public String getName()
    { return "multiply"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of MultiplyFactory */
