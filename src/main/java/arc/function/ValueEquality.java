package arc.function;

/**
 * Equality of expression values: numbers are equal when their values are, whatever their types
 * (3 equals 3L and 3.0); other values by equals().
 */
public class ValueEquality
{
    public static boolean isEqual(Object a, Object b)
    {
        if (a == null || b == null)
        {
            return (a == b);
        }
        if (a instanceof Number && b instanceof Number)
        {
            return (((Number) a).doubleValue() == ((Number) b).doubleValue());
        }
        return a.equals(b);
    }
}
