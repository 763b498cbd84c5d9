/*
 * Returns the largest non-null value among its evaluated arguments, looking into nested
 * collections at any depth. findMax does the work recursively; values are compared by numeric
 * value when they are Numbers of different classes, and by compareTo otherwise.
 */
package app.asset;

import arc.function.FunctionFactory;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Max extends NamedFunction
  {
  public static final FunctionFactory factory = new MaxFactory();

  public Max(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // At least one argument is needed.
    checkArgumentCount(1, Integer.MAX_VALUE);
    }

  @Override
  public Object evaluate()
    {
    List nums = mapArguments();
    // mapArguments supplies the argument values as a list; a null list gives null.
    if (nums == null)
      { return null; }
    else
      { return findMax(nums); }
    }

  private Object findMax(Collection coll)
    {
    Object max = null;
    Iterator it = coll.iterator();
    while (it.hasNext())
      {
      Object tmpMax = it.next();
      // A nested collection is first reduced to its own maximum, so [1, [5, 2]] gives 5; an empty
      // or all-null nested collection yields null and is skipped.
      if (tmpMax instanceof Collection)
        tmpMax = findMax((Collection) tmpMax);
      if (tmpMax == null)
        continue;

      // Get the max value
      if (max == null)
        {
        // The first non-null value seeds max, so an empty or all-null input returns null.
        max = tmpMax;
        continue;
        }

      // Numbers of different types are compared by their numeric value.
      if (max instanceof Number && tmpMax instanceof Number && max.getClass() != tmpMax.getClass())
        {
        // For example, Integer 3 against Double 2.5 compares 3.0 with 2.5 and keeps 3. Only a
        // strictly larger value replaces max, so ties keep the earlier value.
        if (((Number) max).doubleValue() < ((Number) tmpMax).doubleValue())
          max = tmpMax;
        continue;
        }

      if (max instanceof Comparable)
        {
        if (((Comparable) max).compareTo(tmpMax) < 0)
          max = tmpMax;
        continue;
        }

      // When max is not Comparable, the new value does the comparing instead; if neither is
      // Comparable, max is kept.
      if (tmpMax instanceof Comparable)
        {
        if (((Comparable) tmpMax).compareTo(max) > 0)
          max = tmpMax;
        }
      }

    return max;
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Max */
