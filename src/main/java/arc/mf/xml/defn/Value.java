/*
 * A value paired with a Binding. Built from XML, the @as attribute (default "default") is compared
 * case-insensitively: "default" gives DEFAULT, "constant" gives CONSTANT, and any other text gives
 * VALUE, so as="Constant" binds CONSTANT and as="fixed" binds VALUE. The text is converted through
 * the DataType, and the raw value is kept if conversion throws.
 */
package arc.mf.xml.defn;

import app.asset.DataType;
import app.asset.XmlElement;

public class Value {

    private Binding binding;

    private Object value;

    public Value(Object value, Binding binding) {
        this.binding = binding;
        this.value = value;
    }

    public Value(XmlElement node, DataType type) {
        String boundAs = node.getTextOrDefault("@as", "default");
        if (boundAs.equalsIgnoreCase("default")) {
            binding = Binding.DEFAULT;
        } else if (boundAs.equalsIgnoreCase("constant")) {
            binding = Binding.CONSTANT;
        } else {
            binding = Binding.VALUE;
        }
        try {
            value = type.convert(node.getValue());
        } catch (Throwable t) {
            // fall back to the raw value
            value = node.getValue();
        }
    }

    public Binding getBinding() {
        return binding;
    }

    public Object getValue() {
        return value;
    }

    public Value copy() {
        // The copy shares the same value object; only the Value wrapper is new.
        return new Value(getValue(), getBinding());
    }

    @Override
    public String toString() {
        // A null value prints as the text "null" rather than throwing.
        if (value == null) {
            return "null";
        }
        return value.toString();
    }
}
