/*
 * Multiplies two numeric arguments and picks the result type from the operand classes. Long and
 * Integer combinations stay integral. A BigDecimal paired with a BigDecimal, Double, Float, Long
 * or Integer stays BigDecimal. Every other pair of Numbers is multiplied as doubles. A null
 * operand gives 0, and a non-number raises AssertionError.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class Multiply extends NamedFunction
  {
  public static final FunctionFactory factory = new MultiplyFactory();

  public Multiply(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly two arguments are needed.
    checkArgumentCount(2, 2);
    }

  /**
   * Builds the node directly from two functions, without the argument-count check done by the list
   * constructor.
   */
  public Multiply(CompiledFunction left, CompiledFunction right)
    { super(factory, CollectionUtil.asList(new CompiledFunction[] { left, right })); }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    Object left = evaluate(0);
    Object right = evaluate(1);
    // Both operands are evaluated first; if either is null the result is Integer 0, whatever the
    // other operand's type.
    if (left == null) { return 0; }
    if (right == null) { return 0; }

    if (left instanceof Number)
      if (right instanceof Number)
        {
        Number leftNum = (Number) left;
        Number rightNum = (Number) right;

        // Long with Long or with Integer multiplies in long arithmetic, which wraps silently on
        // overflow.
        if (leftNum instanceof Long)
          {
          if (rightNum instanceof Long)
            { return ((Long)leftNum).longValue() * ((Long)rightNum).longValue(); }
          else
            {
            if (rightNum instanceof Integer)
              { return ((Long)leftNum).longValue() * ((Integer)rightNum).intValue(); }
            }
          }

        // Integer times Integer stays in int arithmetic, so 65536 times 65536 wraps to 0; Integer
        // times Long widens to long.
        if (leftNum instanceof Integer)
          {
          if (rightNum instanceof Integer)
            { return ((Integer)leftNum).intValue() * ((Integer)rightNum).intValue(); }
          else
            {
            if (rightNum instanceof Long)
              { return ((Integer)leftNum).longValue() * ((Long)rightNum).longValue(); }
            }
          }

        // BigDecimal products are exact apart from converting the other operand.
        // BigDecimal.valueOf widens a Float to double first, so 0.1f enters as
        // 0.10000000149011612.
        if (leftNum instanceof BigDecimal)
          {
          if (rightNum instanceof BigDecimal)
            { return ((BigDecimal)leftNum).multiply((BigDecimal)rightNum); }
          else
            if (rightNum instanceof Double)
              { return ((BigDecimal)leftNum).multiply(BigDecimal.valueOf(((Double)rightNum).doubleValue())); }
            else
              if (rightNum instanceof Float)
                { return ((BigDecimal)leftNum).multiply(BigDecimal.valueOf(((Float)rightNum).floatValue())); }
              else
                if (rightNum instanceof Long)
                  { return ((BigDecimal)leftNum).multiply(BigDecimal.valueOf(((Long)rightNum).longValue())); }
                else
                  if (rightNum instanceof Integer)
                    { return ((BigDecimal)leftNum).multiply(BigDecimal.valueOf(((Integer)rightNum).intValue())); }
          }
        else
          {
          // The same conversions apply when the BigDecimal is on the right; the BigDecimal stays
          // the receiver of multiply.
          if (rightNum instanceof BigDecimal)
            {
            if (leftNum instanceof Double)
              { return ((BigDecimal)rightNum).multiply(BigDecimal.valueOf(((Double)leftNum).doubleValue())); }
            else
              if (leftNum instanceof Float)
                { return ((BigDecimal)rightNum).multiply(BigDecimal.valueOf(((Float)leftNum).floatValue())); }
              else
                if (leftNum instanceof Long)
                  { return ((BigDecimal)rightNum).multiply(BigDecimal.valueOf(((Long)leftNum).longValue())); }
                else
                  if (leftNum instanceof Integer)
                    { return ((BigDecimal)rightNum).multiply(BigDecimal.valueOf(((Integer)leftNum).intValue())); }
            }
          }

        // Every other mix is computed as doubles: Integer 2 and Double 1.5 give 3.0, and Long with
        // Short or BigDecimal with Short also land here.
        return leftNum.doubleValue() * rightNum.doubleValue();
        }
      else
        throw new AssertionError("Multiply: not a number: "+right);
    else
      throw new AssertionError("Multiply: not a number: "+left);
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Multiply */
