package arc.dtype;

import java.util.StringTokenizer;

/**
 * Unique hierarchical component. A hierarchical identity holds one or more
 * long values. Users may compare or build hierarchical components.
 * <p/>
 * Each instance is strictly hierarchical, meaning that each component stands
 * on its own. Consider the component
 * <table>
 * <tr><td class="quotehead">10.20.30</td>
 * </table>
 * This component is different from, but still related to:
 * <table>
 * <tr><td class="quotehead">11.20.30</td></tr>
 * <tr><td class="quotehead">10.21.30</td></tr>
 * <tr><td class="quotehead">10.20.31</td></tr>
 * </table>
 */
public class HierarchicalId implements Comparable
{
    private long[] components;


    /**
     * Appends the provided value to the components of the parent in order
     * to achieve a sub-component structure.
     *
     * @param parent     The object describing the scope of the new object.
     *                  <code>null</code> is allowed and results
     *                  in no scope.
     * @param mine      The new component to add to the result.
     */
    public HierarchicalId(HierarchicalId parent, long mine)
    {
        if(parent == null)
        {
            // Without a parent, the id has a single component.
            components = new long[1];
            components[0] = mine;
        }
        else
        {
            // Parent 10.20 with mine 30 gives 10.20.30. The parent's values are copied into a new
            // array.
            long[] cmps = parent.getComponents();
            components = new long[cmps.length+1];
            for(int i=0; i<cmps.length; i++)
                components[i] = cmps[i];
            components[components.length-1] = mine;
        }
    }


    /**
     * Constructor taking component values.
     *
     * @param cmps  The array of components to use.
     */
    public HierarchicalId(long[] cmps)
    {
        // The array is kept as given, not copied, so later writes to it change this id.
        components = cmps;
    }


    public long[] getComponents()
    {
        // Returns the internal array. Writes to it change this id.
        return components;
    }


    public long getComponent(int index)
    {
        return components[index];
    }


    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;

        if(obj instanceof HierarchicalId)
            return isSameAs((HierarchicalId)obj);

        return false;
    }


    /**
     * Determines whether this instance equals the input component. Two
     * hierarchical ids are equal if each component value of both, in order
     * from first to last, is the same. If there are in fact any differences,
     * <b>or</b> both instances do not hold the same number of descriptor values,
     * the hierarchical ids are not equal.
     */
    public boolean isSameAs(HierarchicalId input)
    {
        // Throws on a null input. Unlike this method, equals checks for null first.
        if(size() != input.size())
            return false;

        long[] my = getComponents();
        long[] ot = input.getComponents();
        for(int i=0; i<my.length; i++)
        {
            if(my[i] != ot[i])
                return false;
        }
        return true;
    }


    @Override
    public int compareTo(Object obj)
    {
        HierarchicalId hid = (HierarchicalId)obj;
        // Compares up to the shorter length. 1.5 sorts before 1.10 because 5 < 10. A prefix sorts
        // first: 1.2 against 1.2.3 gives -1 from the size difference.
        int sm = (size() < hid.size() ? size() : hid.size());
        long[] my = getComponents();
        long[] ot = hid.getComponents();
        for(int i=0; i<sm; i++)
        {
            if(my[i] == ot[i])
                continue;
            return (my[i] < ot[i]) ? -1 : 1;
        }
        return size() - hid.size();
    }


    public int size()
    {
        return components.length;
    }


    @Override
    public int hashCode()
    {
        // Equal ids share their first component, so hashing only that component stays consistent
        // with equals.
        return Long.hashCode(components[0]);
    }


    @Override
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        for(int i=0; i<components.length; i++)
        {
            if(i>0)
                ret.append('.');
            // Components [10, 20, 30] print as "10.20.30", the form parse reads back.
            ret.append(components[i]);
        }
        return ret.toString();
    }


    /**
     * Returns TRUE if the string describes a valid hierarchical body.
     * <p/>
     * To conform, the string must follow this structure:<i>
     * <ul>
     * <li><code>long</code>
     * <li><code>long.long</code>
     * <li><code>long.long.long</code>
     * <li>and so on, indefinitely
     * </ul></i>
     *
     * @param  input  The string to check.
     *
     * @throws NullPointerException	if <code>input</code> is <code>null</code>.
     */
    public static boolean isValidId(String input)
    {
        String dot = String.valueOf('.');
        int omit = 0;
        StringTokenizer st = new StringTokenizer(input, dot, true);
        while(st.hasMoreTokens())
        {
            String tok = st.nextToken();
            // A dot is accepted only right after a digit run: "3..40" fails at the second dot, and
            // ".5" at the first.
            if(tok.equals(dot))
            {
                if(omit==0)
                    return false;
                omit=0;
            }
            else if(isAllDigits(tok))
                omit=1;
            else
                return false;
        }
        return omit==1;
    }


    private static boolean isAllDigits(String input)
    {
        for(int i=0; i<input.length(); i++)
            if(!Character.isDigit(input.charAt(i)))
                return false;
        return true;
    }


    /**
     * Constructs a new value from the specified string, using the
     * {@link #tryParse tryParse} method.
     *
     * @param in    The string to parse. If <code>null</code>, <code>null</code>
     *              is returned.
     *
     * @return The parsed identity, described by the input value.
     *
     * @throws HierarchicalId.ExNotHierarchicalId
     *                  The input string did not represent a clean
     *                  hierarchical id.
     */
    public static HierarchicalId parse(String in)
        throws HierarchicalId.ExNotHierarchicalId
    {
        if(in==null)
            return null;

        HierarchicalId ret = tryParse(in);
        // The null input was handled above, so null here always means a failed parse.
        if(ret==null)
            throw new HierarchicalId.ExNotHierarchicalId(in);

        return ret;
    }


    /**
     * Constructs a new value from the specified string. If the input does not
     * follow the established format for hierarchical ids,
     * <code>null</code> is returned. For the input to be a hierarchical
     * id, the input must be a number or a series of numbers interleaved by a
     * single dots. The last set then consists of numbers as well.
     * <p/>
     * For example, the following are valid ids:
     * <table>
     * <tr><td class="quotehead">10</td></tr>
     * <tr><td class="quotehead">0.1</td></tr>
     * <tr><td class="quotehead">0.1.239</td></tr>
     * </table>
     * <p/>
     * While these are not:
     * <table>
     * <tr><td class="quotehead">10A</td></tr>
     * <tr><td class="quotehead">A10</td></tr>
     * <tr><td class="quotehead">0X</td></tr>
     * <tr><td class="quotehead">3..40</td></tr>
     * <tr><td class="quotehead">0.10.</td></tr>
     * </table>
     *
     * @param in    The string to parse. If <code>null</code>, <code>null</code>
     *              is returned directly.
     *
     * @return The parsed identity, described by the input value, or
     *         <code>null</code> if a clean parse could not be made.
     */
    public static HierarchicalId tryParse(String in)
    {
        if(in==null)
            return null;
        return parseRecursive(in);
    }


    private static HierarchicalId parseRecursive(String in)
    {
        //accept only digits and dots
        int i=0;
        while(i<in.length())
        {
            // Only ASCII digits and dots pass, so signs, spaces and letters give null.
            switch(in.charAt(i))
            {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '.':
                break;

            default:
                //not accepted character
                return null;
            }
            i++;
        }

        //parse last component
        HierarchicalId higher = null;
        // Splits at the last dot and parses the left part recursively: "0.1.239" builds 0, then
        // 0.1, then 0.1.239.
        if((i=in.lastIndexOf('.'))!=-1)
        {
            higher = parseRecursive(in.substring(0, i));
            if(higher == null)
                return null;
            in = in.substring(i+1);
        }

        try
        {
            // An empty part, as in "3..40" or "0.10.", or a value beyond the long range makes
            // parseLong throw, which gives null.
            long cmp = Long.parseLong(in);
            return new HierarchicalId(higher, cmp);
        }
        catch(Throwable t)
        {}
        return null;
    }

    /**
     * The text is not a well-formed hierarchical id.
     */
    public static class ExNotHierarchicalId extends Exception
    {
        public ExNotHierarchicalId(String in)
        {
            super("Not a hierarchical id: " + in);
        }
    }

}
