package app.asset;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

/**
 * Common rules for element and attribute definitions: name, type, occurrence bounds, constraint
 * and special values.
 */
public abstract class NodeDefinition {

    private NodeDefinition           parent;
    private String            name;
    private DataType2          type;
    private String            pattern;
    private String            defaultValue;
    private String            label;
    private int               minOccurs;
    private int               maxOccurs;
    private boolean           enabled;
    private ValueConstraint   constraint;
    private ValueConstraint   secondaryConstraint;
    private boolean           nillable;
    private String            note;
    private List specialValues;

    /**
     * bit flags of the definition, see {@link #isRequired()}.
     */
    private byte flags=12;

    /**
     * No range checks are made here; ElementDefinition checks the bounds after this call. New
     * definitions start enabled, nillable and without a parent.
     */
    public NodeDefinition(String name, DataType2 type, String pattern, int minOccurs, int maxOccurs) {
        this.parent = null;
        this.name = name;
        this.type = type;
        this.pattern = pattern;
        this.defaultValue = null;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.enabled = true;
        this.constraint = null;
        this.secondaryConstraint = null;
        this.nillable = true;
    }
    
    /**
     * special for validation of definition update.
     */
    public boolean equalsDefinition(NodeDefinition that) {
        // Requires the exact same class, so a subclass instance never equals a base instance.
        if(!this.getClass().equals(that.getClass()))return false;
        if(!this.getName().equals(that.getName())) return false;
        if(!this.getType().isSameTypeAs(that.getType())) return false;
        if(!StringUtil.equalsNullable(this.getPattern(),that.getPattern())) return false;
        if(this.flags!=that.flags)return false;
        if(!StringUtil.equalsNullable(this.defaultValue, that.defaultValue)) return false;
        if(!StringUtil.equalsNullable(this.label, that.label)) return false;
        if(this.minOccurs!=that.minOccurs)return false;
        if(this.maxOccurs!=that.maxOccurs)return false;
        // Uses ValueConstraint.equals, which compares the stored value, not the value looked up
        // for kinds 4 and 5.
        if(constraint!=null) {
            if(that.constraint==null)return false;
            if(!this.constraint.equals(that.constraint)) return false;
        } else if(that.constraint!=null) {
            return false;
        }
        if(!StringUtil.equalsNullable(this.note, that.note)) return false;
        if(!CollectionUtil.isSameContent(this.specialValues, that.specialValues)) return false;
        return true;
    }
    /**
     * Exact, case-sensitive comparison.
     */
    public boolean sameNameAs(NodeDefinition that) {
        if(!this.getName().equals(that.getName())) return false;
        return true;
    }

    public String getName() {
        return name;
    }

    public NodeDefinition getParent() {
        return parent;
    }

    public DataType2 getType() {
        return type;
    }

    /**
     * return whether indeed the value is marked as a predefined value for the definition.
     * 
     * @param val
     * @return whether the value matches one of the special values, ignoring case.
     */
    public boolean isSpecialValue(String val) {
        // A null list means there are no special values.
        if(specialValues==null) return false;
        for(Iterator eki=specialValues.iterator();eki.hasNext();) {
            NameToken nt=(NameToken)eki.next();
            if(nt.matchesIgnoreCase(val))return true;
        }
        return false;
    }


    public abstract String getPath();

    /**
     * return the pattern applied for this definition of values.
     * @return the pattern, or null.
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * return the minimum number of times the item
     * should be repeated.
     * @return the minimum number of times the item
     * should be repeated.
     */
    public int getMinOccurs() {
        return minOccurs;
    }

    /**
     * return the maximum number of times the item
     * may be repeated.
     * @see #getMinOccurs()
     * @return the maximum number of times the item
     * may be repeated.
     */
    public int getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * @return the constraint to be applied to the values, or null.
     */
    public ValueConstraint getConstraint() {
        return constraint;
    }

    /**
     * parses the string value for the Definition; special values are kept as
     * they are.
     * @param s
     * @return the parsed value.
     * @throws ParseException
     */
    public Object parseValue(String s) throws ParseException {
        // Special values are kept as text and never passed to the type parser.
        if (isSpecialValue(s))
            return new StringValue(s);
        return type.parse(s);
    }

    public String toString() {
        return getName();
    }

    /**
     * is the value valid for this definition? 
     */
    public boolean isValid(String val) {
        // A disabled definition accepts any value.
        if(isEnabled()) {
            // A special value skips both the type check and the constraint.
            if(isSpecialValue(val))return true; // a special value is accepted regardless of the type.
            // checking that the strings are parsable for that type.
            if(!type.isValidName(val))return false;
            if(getConstraint()!=null) {
                // Both values are converted by the type before comparing, not compared as strings;
                // any conversion failure makes the value invalid.
                if(getConstraint().getKind()==2) { // constrained to a constant value
                    try {
                        Object a, b;
                        a=type.toValue(val);
                        b=type.toValue(getConstraint().getValue());
                        if(ObjectUtil.valuesEqual(a, b))return true;
                    }catch (Throwable t) {
                        return false;
                    }
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * describe this instance.
     * @return -
     */
    public String describe() {
        // Matches isValid, where a definition without a type only accepts no text.
        if(type==null)return "no value";
        String desc=type.getDescription();
        if(getConstraint()!=null && getConstraint().getKind()==2)
            desc+=": constrained to a constant value of: "+getConstraint().getValue();
        if(CollectionUtil.isNotEmpty(specialValues)) {
            desc+=", or a special value: "+StringUtil.join(specialValues);
        }
        return desc;
    }

    /**
     * definitions are equal if their paths are equal.
     * @param ob
     * @return -
     */
    public boolean equals(Object ob) {
        // Definitions at the same path are equal even if their rules differ. Any argument that is
        // not a NodeDefinition is not equal.
        if(!(ob instanceof NodeDefinition))return false;
        NodeDefinition that=(NodeDefinition)ob;
        return getPath().equals(that.getPath());
    }

    public int hashCode() {
        return getPath().hashCode();
    }

    /**
     * @return whether a value for this definition is required.
     */
    public boolean isRequired() {
        return Bits.isBitSet(flags, 8);
    }

    protected void setParent(NodeDefinition ed) {
        this.parent = ed;
    }

    // flags
    protected boolean isEnabled() {
        return enabled;
    }
}
