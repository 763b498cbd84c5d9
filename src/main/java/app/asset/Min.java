/*
 * Returns the smallest non-null value among its evaluated arguments, looking into nested
 * collections at any depth. findMin recurses into collections; Numbers of different classes are
 * compared by numeric value and other values by compareTo.
 */
package app.asset;

import arc.function.FunctionFactory;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Implements a MIN function.
 */
public class Min extends NamedFunction
  {
  public static final FunctionFactory factory = new MinFactory();

  public Min(List args) throws InvalidNumberOfArguments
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
      return null;
    else
      return findMin(nums);
    }

  private Object findMin(Collection coll)
    {
    Object min = null;
    Iterator it = coll.iterator();
    while (it.hasNext())
      {
      Object tmpMin = it.next();
      // A nested collection is first reduced to its own minimum, so [4, [1, 3]] gives 1; an empty
      // or all-null nested collection yields null and is skipped.
      if (tmpMin instanceof Collection)
        tmpMin = findMin((Collection) tmpMin);
      if (tmpMin == null)
        continue;

      // Get the minimum value
      if (min == null)
        {
        // The first non-null value seeds min, so an empty or all-null input returns null.
        min = tmpMin;
        continue;
        }

      // Numbers of different types are compared by their numeric value.
      if (min instanceof Number && tmpMin instanceof Number && min.getClass() != tmpMin.getClass())
        {
        // For example, Long 2 against Double 2.5 compares 2.0 with 2.5 and keeps 2. Only a
        // strictly smaller value replaces min, so ties keep the earlier value.
        if (((Number) min).doubleValue() > ((Number) tmpMin).doubleValue())
          min = tmpMin;
        continue;
        }

      if (min instanceof Comparable)
        {
        if (((Comparable) min).compareTo(tmpMin) > 0)
          min = tmpMin;
        continue;
        }

      // When min is not Comparable, the new value does the comparing instead; if neither is
      // Comparable, min is kept.
      if (tmpMin instanceof Comparable)
        {
        if (((Comparable) tmpMin).compareTo(min) < 0)
          min = tmpMin;
        }
      }

    return min;
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Min */
