/*
 * Holds a tag name and namespace; equality compares both null-tolerantly, while the
 * case-insensitive match and toString use only the name.
 */
package app.asset;

public class NameToken{
    private String name;
    private String namespace;

    public boolean equals(Object val){
        if(val instanceof NameToken)
            return equalsToken((NameToken)val);
        return false;
    }
    public boolean equalsToken(NameToken otag){
        if(!StringUtil.equalsNullable(name, otag.name))return false;
        if(!StringUtil.equalsNullable(namespace, otag.namespace))return false;
        return true;
    }
    public boolean matchesIgnoreCase(String val){
        // match the tag.
        if(name.equalsIgnoreCase(val))return true;
        return false;
    }
    public String toString(){
        return name;
    }
}
