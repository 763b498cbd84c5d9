/*
 * Builds Member nodes and reports the name "member"; the constructor throws
 * InvalidNumberOfArguments unless the list holds zero or two arguments.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class MemberFactory
  implements FunctionFactory
  {
  @Override
  public CompiledFunction create(List args)
    throws InvalidNumberOfArguments
    { return new Member(args); }
  @Override
  public String getName()
    { return "member"; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of MemberFactory */
