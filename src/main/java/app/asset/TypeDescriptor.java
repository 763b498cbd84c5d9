/*
 * Parses a type description element into its type, description and argument descriptors, and
 * reports which described arguments a given set lacks.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TypeDescriptor {
    private String type;
    private String description;
    Collection args;

    public TypeDescriptor(XmlElement te) {
        this.type = te.selectText("@type");
        this.description = te.selectText("description");
        this.args = te.selectFiltered("arg", new ParameterDescriptionFactory(this));
    }

    /**
     * Returns null when this type declares no arguments. When the given set is empty, it returns
     * this type's own collection, not a copy. Otherwise it returns a copy without each declared
     * argument whose name equals a given DestinationArg's name. E.g. declared a, b, c and given b
     * yields a, c. The given items must be DestinationArg.
     */
    public Collection missingArgs(Collection args) {
        if (CollectionUtil2.isEmpty(this.args)) {
            return null;
        }
        if (CollectionUtil2.isEmpty(args)) {
            return this.args;
        }
        Collection copyOfArgs = new ArrayList(this.args);
        Iterator it = copyOfArgs.iterator();
        while (it.hasNext()) {
            ParameterDescription pd = (ParameterDescription) it.next();
            Iterator it2 = args.iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (StringUtil.equal(((DestinationArg) it2.next()).getName(), pd.getName())) {
                        it.remove();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return copyOfArgs;
    }
}
