/*
 * Builds NotEquals nodes from argument lists and reports the name "notequals"; the constructor
 * requires exactly two arguments and can throw InvalidNumberOfArguments out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class NotEqualsFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new NotEquals(args); }
  @Override
  public String getName()
    { return "notequals"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of NotEqualsFactory */
