/*
 * Describes the hierarchical-id data type. Values are HierarchicalId objects; text is parsed into
 * them and printed with toString, and names are checked with HierarchicalId.isValidId. One shared
 * INSTANCE is provided.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.HierarchicalId.ExNotHierarchicalId;

public class HierarchicalIdType extends DataType2
    {
    public HierarchicalIdType()
        {
        }

    @Override
    public String getDescription()
        {
        return "A hierarchical identifier of the form N.N.N - arbitrary depth";
        }

    @Override
    public int getTypeCode()
        {
        return 18;
        }

    @Override
    public boolean isSameTypeAs(DataType2 type)
        {
        // There is no check beyond the base class, so any type the base class accepts counts as
        // the same type.
        if (!super.isSameTypeAs(type))
            return false;

        return true;
        }

    @Override
    public Object toValue(Object text) throws ExNotHierarchicalId
        {
        // An existing HierarchicalId is returned as it is. Anything else is turned into text and
        // parsed, which throws ExNotHierarchicalId on bad input.
        return (text instanceof HierarchicalId) ? text
                                                : HierarchicalId.parse(text
                    .toString());
        }

    @Override
    public String toText(Object value)
        {
        return value.toString();
        }

    @Override
    public String getName()
        {
        return typeName();
        }

    @Override
    @SuppressWarnings("rawtypes")
    public Class getValueClass()
        {
        return HierarchicalId.class;
        }

    @Override
    public boolean isValidName(String string)
        {
        return HierarchicalId.isValidId(string);
        }

    public static String typeName()
        {
        return "hierarchical-id";
        }

    public static final HierarchicalIdType INSTANCE=new HierarchicalIdType();
    }
