/*
 * Defines the "email-address" data type. Values are kept exactly as given and rendered with
 * toString. A name is valid only if it contains an '@'. When a dictionary is set and not strict,
 * the name must also match the dictionary's grammar. Two such types are the same only if the base
 * check passes and both dictionary and strict flag agree. Because its value class is null,
 * DataTypeFactory.findTypeFor never selects this type for an object.
 */
package arc.dtype;

import app.asset.DataType2;
import app.asset.ObjectUtil;
import app.asset.TermDictionary;
import app.asset.TextBasedType;

import java.io.StringReader;

/**
 * Type describing an e-mail address, named <b>email-address</b>.
 */
public class EmailAddressType extends DataType2 implements TextBasedType
{
    /** Shared instance of this type. */
    public static final EmailAddressType INSTANCE = new EmailAddressType();


    @Override
    public Object toValue(Object n)
    {
        // No conversion or validation is done; any input, including null, is returned unchanged.
        return n;
    }

    @Override
    public String getDescription()
    {
        // The dictionary name is appended only when a dictionary is set.
        String ret = "E-mail address of the form recipient@domain";
        if(dictionary != null)
            ret += " containing e-mail address from the dictionary "
                + dictionary.getName();
        return ret;
    }

    @Override
    public String toText(Object v)
    {
        return v.toString();
    }

    @Override
    public int getTypeCode()
    {
        return 7;
    }


    @Override
    public boolean isSameTypeAs(DataType2 other)
    {
        if(!super.isSameTypeAs(other))
            return false;

        // The cast relies on super.isSameTypeAs having returned true for other.
        EmailAddressType et = (EmailAddressType)other;

        if(!ObjectUtil.isEqual(dictionary, et.dictionary))
            return false;

        if(strictDictionary != et.strictDictionary)
            return false;

        return true;
    }

    @Override
    public boolean isValidName(String id)
    {
        // The grammar is only consulted in non-strict mode. Any error while matching counts as an
        // invalid name.
        if(dictionary!=null && !strictDictionary)
        {
            try
            {
                if(!dictionary.getGrammar().matches(new StringReader(id)))
                    return false;
            }
            catch(Throwable t)
            {
                return false;
            }
        }
        // The '@' test applies in every case, including when the grammar matched.
        return looksLikeEmail(id);
    }


    /**
     * Indicates the name of this type.
     */
    public static String getTypeName()
    {
        return "email-address";
    }

    @Override
    public String getName()
    {
        return getTypeName();
    }


    /**
     * Implemented to return <code>null</code>.
     */
    @Override
    public Class getValueClass()
    {
        // findTypeFor skips types with a null value class, so toText never picks this type by
        // instance.
        return null;
    }

    /**
     * Returns TRUE if the provided string contains at least one
     * <b>at</b> sign.
     *
     * @param id    The string to check.
     */
    public static boolean looksLikeEmail(String id)
    {
        // For example, "a@b" and "@" give true, while "ab" and null give false; only the presence
        // of '@' is tested.
        if(id==null) return false;
        int i=0;
        if((i=id.indexOf('@'))==-1)
            return false;
        return true;
    }


    /**
     * With the default null dictionary, isValidName reduces to the '@' test.
     */
    private TermDictionary dictionary = null;
    private boolean strictDictionary = false;
}
