package app.asset;

import arc.dtype.XmlDocType;
import arc.xml.XmlDocDefinition.ExInvalidXpath;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Defines which attributes and sub-elements are valid for an element of an xml
 * document tree, recursively, and validates elements against these rules.
 */
public class ElementDefinition extends NodeDefinition {
    /**
     * List of attribute-definitions defined for this element. The attributes
     * must have <b>distinct</b> names, see {@link #addAttribute(AttributeDef)}.
     */
    private List           attributes;
    /**
     * Definitions of the allowed child elements of this definition.
     */
    private List           children;
    /** when false, the child elements are not validated */
    private boolean        ordered  = true;
    /** defines if this element or any of it children are intentionally unsupported in this format. */
    private boolean        disabled = false;
    private boolean        modified = false;

    /**
     * Creates a new ElementDefinition instance.
     *
     * @param name
     *        the name for the element.
     * @param type
     *        the {@link DataType2 datatype} of the element value.
     * @param pattern
     *        an optional pattern for the values.
     * @param minOccurs
     *        minimum number of times the element should occur if specified as a
     *        child.
     * @param maxOccurs
     *        maximum number of times this element occurs (if specified as a
     *        child).
     * @throws IllegalArgumentException
     *         if minOccurs is negative or maxOccurs is less than minOccurs.
     */
    public ElementDefinition(String name,DataType2 type, String pattern, int minOccurs, int maxOccurs) {
        // Java requires the super call first, so the base fields are already set when one of the
        // range checks below throws.
        super(name, type, pattern, minOccurs, maxOccurs);
        // Accepted ranges: 0 <= minOccurs <= maxOccurs; for example (0, 0) and (1,
        // Integer.MAX_VALUE) are both allowed.
        if (minOccurs < 0) {
            throw new IllegalArgumentException("Min occurs must be in the range [0,Integer.MAX_VALUE]");
        }
        if (maxOccurs < minOccurs) {
            throw new IllegalArgumentException("Max occurs must be in the range [min occurs,Integer.MAX_VALUE]");
        }
        attributes = new ArrayList(2);
        children = new ArrayList(2);
        ordered = true;
        disabled = false;
        modified = false;
    }

    /**
     * Same name here means an equal name (case-sensitive) plus attribute definitions that match
     * pairwise in the same order; child definitions are not compared. This is the duplicate test
     * used by checkNoDuplicateChild.
     */
    @Override
    public boolean sameNameAs(NodeDefinition ndef) {
        if(!super.sameNameAs(ndef))return false;
        if(!(ndef instanceof ElementDefinition))return false;
        ElementDefinition ed=(ElementDefinition)ndef;
        if(attributes.size()!=ed.attributes.size())return false;
        for(int i=0;i<attributes.size();i++) {
            if(!((AttributeDef)attributes.get(i)).equalsDefinition((AttributeDef)ed.attributes.get(i)))return false;
        }
        return true;
    }

    /**
     * Compares the whole subtree, with attributes and children matched by position, so a reordered
     * list counts as different. The disabled flag and the parent are not compared.
     */
    @Override
    public boolean equalsDefinition(NodeDefinition ndef) {
        if(!super.equalsDefinition(ndef))return false;
        if(!(ndef instanceof ElementDefinition))return false;
        ElementDefinition ed=(ElementDefinition)ndef;
        if(ordered!=ed.ordered) return false;
        if(attributes.size()!=ed.attributes.size()) return false;
        if(children.size()!=ed.children.size()) return false;
        for(int i=0;i<attributes.size();i++) {
            if(!((AttributeDef)attributes.get(i)).equalsDefinition((AttributeDef)ed.attributes.get(i)))return false;
        }
        for(int i=0;i<children.size();i++) {
            if(!((ElementDefinition)children.get(i)).equalsDefinition((ElementDefinition)ed.children.get(i)))return false;
        }
        return true;
    }

    /**
     * defines if this element or any of it children are intentionally
     * unsupported in this format.
     * @return whether it is disabled or not.
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * sets whether this element is intentionally unsupported in this format.
     * The flag is set recursively for all its descendants.
     * @param d
     *        whether the element is disabled.
     */
    public void setDisabled(boolean d) {
        // Skips allocating the visited set when nothing would change.
        if (disabled == d)
            return;
        propagateDisabled(new HashSet(), d);
    }

    /**
     * The flag is set before recursing, so a path that leads back to an already updated node stops
     * at the first check. The visited set also skips a child met twice.
     */
    private void propagateDisabled(Set visited, boolean d) {
        if (disabled == d)
            return;
        disabled = d;
        if (children != null)
            for (int cx = 0; cx < children.size(); cx++) {
                ElementDefinition ed = (ElementDefinition)children.get(cx);
                if (visited.contains(ed))
                    continue;
                visited.add(ed);
                ed.propagateDisabled(visited, d);
            }
    }

    /**
     * get the path of the definition, the names of its ancestors and itself
     * separated by '/'.
     * @return the path of the definition.
     */
    @Override
    public String getPath() {
        // Built from the root on every call, so the cost grows with depth; for example, parent "a"
        // and child "b" give "a/b".
        if (getParent() != null)
            return getParent().getPath() + "/" + getName();
        else
            return getName();
    }

    public boolean hasChildren() {
        // True only for a non-null, non-empty child list.
        return CollectionUtil2.isEmpty(children) ? false : true;
    }

    /**
     * finds the subelement with <code>name</code>; the last child with a
     * matching name wins.
     * @param name
     *        the name or path of the desired definition.
     * @return found subelement, if any, else null.
     */
    public ElementDefinition findChild(String name) {
        // Accepts a full path, and matches names ignoring case.
        return findByPath(name, null);
    }

    public ElementDefinition findByPath(String path, String match) {
        String name, rpath;
        int p = path.indexOf('/');
        if (p == -1) {
            name = path;
            rpath = null;
        } else {
            name = path.substring(0, p);
            rpath = path.substring(p + 1);
        }

        String aname = null, avalue = null;
        p = name.indexOf("[");
        if (p != -1) {
            String rest; //[@id='value']
            // Assumes the step ends in ']' and that the value after '=' is quoted; the first and
            // last characters are dropped without checking.
            rest = name.substring(p + 1, name.length() - 1);
            name = name.substring(0, p);
            p = rest.indexOf('=');
            if (p != -1) {
                aname = rest.substring(0, p);
                String quoted = rest.substring(p + 1);
                if (aname.startsWith("@")) {
                    match = aname.substring(1);
                    avalue = quoted.substring(1, quoted.length() - 1);
                }
            }
        }
        ElementDefinition match2 = null;
        // "." resolves to this definition and ".." to the parent, which is null at the root.
        if (name.equals(".")) {
            match2 = this;
        } else if (name.equals("..")) {
            match2 = (ElementDefinition)getParent();
        } else if (CollectionUtil2.isNotEmpty(children))
            for (Iterator it = children.iterator(); it.hasNext();) {
                ElementDefinition ed = (ElementDefinition)it.next();
                // match2 is overwritten by every child whose name and any predicate match, so the
                // last such child in definition order is returned.
                if (ed.getName().equalsIgnoreCase(name)) {
                    if (match == null) {
                        match2 = ed;
                        continue;
                    }
                    AttributeDef ad = ed.getAttribute(match);
                    if (ad != null)
                        if (avalue == null || ((ad.getConstraint() != null && ad.getConstraint().getValue() != null && ad.getConstraint().getValue().equals(avalue))))
                            match2 = ed;
                }
            }
        // A failed step anywhere in the remaining path makes the whole lookup return null.
        if(match2!=null && rpath!=null){
            match2 =match2.findChild(rpath);
        }
        return match2;
    }

    /**
     * @return <code>List</code> of {@link AttributeDef AttributeDefs} that
     *         can be added to this element tag.
     */
    public List getAttributes() {
        // Returns the internal list, not a copy. Entries added to it directly skip the duplicate
        // check and get no parent.
        return attributes;
    }

    /**
     * return the definition of an attribute of 'this' definition.
     * @param name
     *        the name of the attribute, compared ignoring case.
     * @return <code>AttributeDef</code> for an attribute named
     *         <code>name</code> if it is defined, else <b>null</b>.
     */
    public AttributeDef getAttribute(String name) {
        if (CollectionUtil2.isNotEmpty(attributes))
            for (Iterator it = attributes.iterator(); it.hasNext();) {
                AttributeDef arule = (AttributeDef)it.next();
                // Names compare ignoring case, so "ID" and "id" count as the same attribute in
                // addAttribute.
                if (arule.getName().equalsIgnoreCase(name))
                    return arule;
            }
        return null;
    }

    /**
     * add an attribute definition to this element definition. Checks that we
     * do not have a duplicate definition of the attribute.
     * @param ad
     *        {@link AttributeDef} to add to the element definition
     *        attribute list.
     * @return the attribute definition added to the element.
     * @throws IllegalArgumentException
     *         if an attribute with the same name is already defined.
     */
    public AttributeDef addAttribute(AttributeDef ad) {
        // The check comes before setParent, so a rejected attribute keeps its previous parent.
        if (getAttribute(ad.getName()) != null)
            throw new IllegalArgumentException("The element " + getPath() + " already has a definition for attribute " + ad.getName());
        ad.setParent(this);
        attributes.add(ad);
        modified = false;
        return ad;
    }

    /**
     * checks that no child with the same name and attributes is already
     * defined, unless this element is disabled.
     * @param ed
     */
    private void checkNoDuplicateChild(ElementDefinition ed) {
        // Children of a disabled element may repeat names without an error.
        if (isDisabled()) {
            return;
        }

        if (CollectionUtil2.isNotEmpty(children))
            for (Iterator it = children.iterator(); it.hasNext();) {
                ElementDefinition def = (ElementDefinition)it.next();
                // A clash needs both the same name and the same attribute definitions, so two
                // same-named children that differ in attributes can both be added.
                if (ed.sameNameAs(def)) {
                    throw new IllegalArgumentException("The element " + getPath() + " already has a definition for element (named) '" + ed.getName() + "'");
                }
            }
    }

    /**
     * adds a child definition; throws an error if there is a duplicate. The
     * child takes over the disabled flag of this element.
     */
    public ElementDefinition addChild(ElementDefinition def) {
        // All checks run before any change, so a rejected child is left untouched.
        checkNoDuplicateChild(def);
        def.setParent(this);
        // This overwrites the child's own flag in both directions: a disabled child added under an
        // enabled parent becomes enabled, together with its descendants.
        def.setDisabled(isDisabled());
        children.add(def);
        modified = false;
        return def;
    }

    /**
     * Does the value contain the expected type of data? Elements without a
     * type only accept an empty value.
     * @param val
     *        value to check if can take it as valid.
     * @return whether value is valid in this context.
     */
    @Override
    public boolean isValid(String val) {
        // This reads the base enabled flag, not the flag set by setDisabled.
        if (!isEnabled())
            return true; // disabled elements are always valid.
        if (getType() != null) {// value-bearing node.
            if (!super.isValid(val))
                return false; // invalid if base test says so.
            // an xml document value without child definitions must be valid xml
            if (getType().isSameTypeAs(XmlDocType.INSTANCE) && !hasChildren())
                if(!((XmlDocType)getType()).isValidXml(val))
                return false;

        } else {// no type
            // Null and the empty string are both treated as "no text".
            if (val == null || val.length() == 0)
                return true; // case no text
            else
                return false;// some text.
        }
        return true;
    }

    /**
     * validate the XmlElement and, recursively, its sub-elements against the
     * rules defined here. The attributes of <code>el</code> itself are not
     * validated.
     * @param path
     *        the path where the element 'el' is found.
     * @param el
     *        the xmlelement to be validated.
     * @param partial
     *        whether to skip the checks for required elements and minimum
     *        occurrences.
     * @param defaults
     *        whether to assign default values where they could be applied.
     * @throws ExInvalidXpath
     *         validation exceptions.
     */
    public void validate(String path, XmlElement el, boolean partial, boolean defaults) throws ExInvalidXpath, ParseException {
        // The attributes of el itself are skipped here, but validateNode checks the attributes of
        // every sub-element it visits.
        validate(path, el, false, partial, defaults);
    }

    /**
     * @param attrsOnly
     *        when true, the attributes of the element are validated as well;
     *        the child elements are validated in either case.
     * @param partial
     * @param defaults
     * @throws ExInvalidXpath
     * @throws ParseException
     */
    public final void validate(String path, XmlElement el, boolean attrsOnly, boolean partial, boolean defaults) throws ExInvalidXpath, ParseException {
        // A null error list means the first error is thrown and validation stops there.
        validateNode(path, el, attrsOnly, partial, defaults, null);
    }

    /**
     * reports a validation error: throws it if there is no error list, else
     * adds it to the list.
     */
    private static void addError(String path, List errs, String msg) throws ExInvalidXpath {
        if (errs == null)
            throw new ExInvalidXpath(path, msg);
        else
            errs.add(ExInvalidXpath.create(path, msg));
    }

    /**
     * validate the given XmlElement, applying the rules of this definition
     * and recursing for the element's sub-elements. Errors are collected in
     * <code>errorList</code> if given, else the first one is thrown.
     */
    public void validateNode(String path, XmlElement el, boolean attrsOnly, boolean partial, boolean defaults, List errorList) throws ExInvalidXpath, ParseException {
        AttributeNode at;
        List atts = null;
        // Matched attributes are removed from this copy; whatever remains afterwards has no
        // definition. The element itself is not changed.
        if (attrsOnly) {
            atts = new LinkedList();
            if (el.getAttributeList() != null)
                atts.addAll(el.getAttributeList());// copy, so matched attributes can be removed.
        }
        // match every attribute definition against the attributes of the element.
        if (attrsOnly)
            for (Iterator it = attributes.iterator(); it.hasNext();) {
                AttributeDef ad = (AttributeDef)it.next();
                // Names match exactly (case-sensitive), unlike getAttribute. Every attribute with
                // this name is taken, so later definitions cannot claim them.
                Collection xat = takeMatching(ad.getName(), null, atts);
                if (xat == null) { // there is no matching.
                    // Reported only when minOccurs > 0 and the required flag is also set.
                    if (ad.getMinOccurs() > 0 && ad.isRequired()) { //If attribute is required
                        addError(path, errorList, "missing attribute '" + ad.getName() + "'");
                    }
                    // we check for default values for missing attributes.
                    if (defaults && !el.isReadOnly() && ad.getConstraint() != null)
                        el.addAttribute(new AttributeNode(ad.getName(), ad.parseValue(ad.getConstraint().getValue())));
                    // There is nothing to count or validate for an absent attribute.
                    continue;
                }
                // Explicit elements skip the minimum count. The maximum below is checked even for
                // explicit elements and partial validation.
                if(!el.isExplicit()){
                    if (!partial && xat.size() < ad.getMinOccurs()) { // There are not enough attributes with this name
                        addError(path, errorList, "not enough attributes '" + ad.getName() + "': expected at least " + ad.getMinOccurs());
                    }
                }
                if (xat.size() > ad.getMaxOccurs()) { // There are too many attributes with this name
                    addError(path, errorList,"too many attributes '" + ad.getName() + "': expected at most " + ad.getMaxOccurs());
                }
                for (Iterator ita = xat.iterator(); ita.hasNext();) {
                    at = (AttributeNode)ita.next();
                    if (!ad.isValid(at.getValue()))
                        addError(path, errorList,
                                    "invalid value '" + at.getValue() + "' for attribute '" + ad.getName() + "': expected " + ad.describe() + ": found '" + at.getValue() + "'");
                    // Only attributes that are not explicit get their parsed value stored.
                    if (defaults && !at.isExplicit())
                        at.setObjectValue(ad.parseValue(at.getValue()));
                }
            }
        // attributes that are left have no definition.
        if (attrsOnly && atts != null && atts.size() > 0) {
            for (Iterator it2 = atts.iterator(); it2.hasNext();) {
                AttributeNode tat = (AttributeNode)it2.next();
                // Namespace declarations with a prefix are tolerated without a definition; a plain
                // "xmlns" is not exempt.
                if (!tat.getQualifiedName().startsWith("xmlns:"))
                    addError(path, errorList, "unexpected attribute '" + tat.getQualifiedName() + "'");
            }
        }
        // When ordered is false, child elements are not checked at all, not even for unexpected
        // ones.
        if (ordered) {
            if (getType() != null && getType().isSameTypeAs(XmlDocType.INSTANCE)) {
                // A document-type definition without child definitions accepts any content;
                // isValid has already checked its value as xml.
                if (children.isEmpty())
                    return;
                // a document with sub-elements must not have a value of its own.
                if (el.hasValue() && !StringUtil.isBlank(el.getValue()))
                    addError(path, errorList, "element '" + getName() + "' is a document which contains sub-elements. Found value: " + el.getValue());
            }
            LinkedList el2 = new LinkedList();
            if (el.getChildren() != null)
                el2.addAll(el.getChildren());// so we can modify el2 without it effecting the original.
            for (Iterator lit = children.iterator(); lit.hasNext();) {
                // partial means we dont check required elements.
                ElementDefinition def0 = (ElementDefinition)lit.next();
                // Required checks are off for partial validation and for a definition listed as
                // its own child; otherwise every level would demand yet another nested level.
                boolean required = true;
                if(partial)
                    required = false;
                if(def0==this) required = false;

                // Attribute definitions with a list type also decide which same-named siblings
                // belong to this definition. Definitions earlier in the child list claim elements
                // first.
                Collection matchList = takeMatching(def0.getName(), def0.getAttributes(), el2);
                if (matchList == null) {//we dont have an entry in the xml
                    if(!el.isExplicit()){
                        // check for minOccurs
                        if (required && def0.getMinOccurs() > 0 && def0.isRequired()) { // atleast 1 was expected
                        addError(path, errorList, "missing element '" + def0.getName() + "'");
                        }
                    }
                    // we check for default values for missing elements.
                    if (defaults && !el.isReadOnly() && def0.getConstraint() != null)
                        el.addChild(new XmlElement(def0.getName(), def0.parseValue(def0.getConstraint().getValue())));
                    // There is nothing to count or validate for an absent element.
                    continue;
                }
                if(!el.isExplicit()){
                    if (!partial && matchList.size() < def0.getMinOccurs()) { // There are not enough sub-elements with this name
                        addError(path, errorList, "not enough elements '" + def0.getName() + "': expected at least " + def0.getMinOccurs());
                    }
                }
                if (matchList.size() > def0.getMaxOccurs()) { // There are too many sub-elements with this name
                    addError(path, errorList, "too many elements '" + def0.getName() + "': expected at most " + def0.getMaxOccurs());
                }
                for (Iterator itm = matchList.iterator(); itm.hasNext();) {
                    XmlElement kid = (XmlElement)itm.next();
                    // A null value counts as missing, while an empty string goes through isValid.
                    if (kid.getValue() == null) {
                        if (!partial && def0.getType() != null && def0.getType().isStored()) {
                            if (def0.getMinOccurs() > 0)
                                addError(path + "/" + kid.getStepExpression(), errorList, "missing value : expected " + def0.describe());
                            else { // an optional element supplied without a value is an error unless its type has no value.
                                DataType2 dt = def0.getType();
                                // Types with codes 13 and 16, and valueless types, may appear
                                // without a value when the element is optional.
                                if (dt != null && dt.getTypeCode() != 13 && dt.getTypeCode() != 16
                                    && !TypeUtils.isValueless(dt))
                                    addError(path + "/" + kid.getStepExpression(), errorList, "has been supplied, but without a value: expected " + def0.describe());
                            }
                        }
                    } else if (!def0.isValid(kid.getValue()))
                        addError(path + "/" + kid.getStepExpression(), errorList, "invalid value '" + kid.getValue() + "': expected " + def0.describe() + ": found '" + kid.getValue() + "'");
                    if (defaults && !kid.isReadOnly() && def0.getType() != null)
                        kid.setObjectValue(def0.parseValue(kid.getValue()));
                    // Recurses with attribute checking on, so the attributes of every sub-element
                    // are validated.
                    def0.validateNode(path + "/" + kid.getDescription(), kid, true, partial, defaults, errorList);
                }
            }
            // Only the first leftover element is reported, however many remain.
            if (el2.size() > 0) {// left over elements have no definition.
                XmlElement el3 = (XmlElement)el2.getFirst();
                addError(path, errorList, "unexpected sub-element '" + el3.getName() + "'");
            }
        }// end if ordered
    }

    /**
     * takes the nodes named <code>name</code> out of <code>e2</code>. For
     * elements, every attribute definition in <code>defs</code> whose type is
     * a list must also match a valid attribute of the element.
     * @param name
     *        the name of the nodes to take.
     * @param defs
     *        attribute definitions the elements must match, or null.
     * @param e2
     *        the list of nodes; matching nodes are removed from it.
     * @return the matching nodes, or null if there are none.
     */
    private Collection takeMatching(String name, Collection defs, Collection e2) {
        // Returns null rather than an empty collection when nothing matches; callers test for
        // null.
        if (e2 == null)
            return null;
        Collection gl = null; // the matching nodes
        for (Iterator it2 = e2.iterator(); it2.hasNext();) {
            XmlNode el3 = (XmlNode)it2.next();
            // Exact, case-sensitive name match, unlike findByPath.
            if (el3.getName().equals(name)) {
                boolean ok = true;
                if(defs!=null &&
                        el3 instanceof XmlElement)
                    for (Iterator it3 = defs.iterator(); it3.hasNext();) {
                        AttributeDef ad = (AttributeDef)it3.next();
                        if(ad.getType().isList()) {
                            AttributeNode at = ((XmlElement)el3).getAttribute(ad.getName());
                            // An element missing a list-typed attribute cannot match this
                            // definition.
                            if (at == null) { ok = false; continue; }
                            if(!ad.isValid(at.getValue())) ok = false;
                        }
                    }
                if (ok) {
                    // Removing matched nodes from the caller's list means each node is claimed by
                    // at most one definition.
                    it2.remove();
                    if (gl == null)
                        gl = new ArrayList();
                    gl.add(el3);
                }
            }
        }
        return gl;
    }

}
