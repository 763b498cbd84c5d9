/*
 * Tests two arguments for inequality by inverting ValueEquality.isEqual. As a BinaryFunction it
 * also supplies resolveOverload, which asks each operand in turn to combine with the other.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.BinaryFunction;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.function.ValueEquality;

import java.text.ParseException;
import java.util.List;

public class NotEquals extends BinaryFunction
  {
  public static final FunctionFactory factory = new NotEqualsFactory();

  public NotEquals(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly two arguments are needed.
    checkArgumentCount(2, 2);
    }

  /**
   * Builds the node directly from two functions, without the argument-count check done by the list
   * constructor.
   */
  public NotEquals(CompiledFunction left, CompiledFunction right)
    { super(factory, CollectionUtil.asList(new CompiledFunction[] { left, right })); }

  /**
   * Both arguments are evaluated every time, and the result is the opposite of ValueEquality's
   * verdict, so two values it treats as equal give false.
   */
  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    { return (! ValueEquality.isEqual(evaluate(0), evaluate(1))); }

  @Override
  protected CompiledFunction resolveOverload(NamedFunction left, NamedFunction right)
    {
    // The left operand is asked first; the right operand is asked, with the two swapped, only when
    // the left one returns null.
    CompiledFunction tmpFunc = left.combineWith(right);
    if (tmpFunc != null)
      return tmpFunc;

    tmpFunc = right.combineWith(left);
    if (tmpFunc != null)
      return tmpFunc;

    // null means that neither operand offered a combined function.
    return null;
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of NotEquals */
