/*
 * Names an object by namespace, type and value and renders it as "namespace:type:value".
 */
package arc.object;

import app.asset.IdentifierNamespace;

public class ObjectIdentifier {
	private IdentifierNamespace namespace;
	private IdentifierType type;
	private String value;
	
	public IdentifierNamespace getNamespace() {
		return this.namespace;
	}
	
	public IdentifierType getType() {
		return this.type;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String format() {
		// getName is called on both namespace and type, so both must be set before format or
		// toString is used.
		return getNamespace().getName() +  ":" + getType().getName() + ":" + getValue();
	}

	public String toString() {
		return format();
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals a base instance.
		if (obj.getClass() != getClass()) {
			return false;
		}
		ObjectIdentifier objID = (ObjectIdentifier)obj;
		// Each of the other object's three fields must be non-null, so identifiers with a null
		// value, type or namespace are never equal, not even to themselves. The value is compared
		// with equals; type and namespace are compared with sameAs.
		return (objID.getValue() != null) && (objID.getValue().equals(getValue())) && (objID.getType() != null) && (objID.getType().sameAs(getType())) && (objID.getNamespace() != null) && (objID.getNamespace().sameAs(getNamespace()));
	}

	public int hashCode() {
		int prime = 31;
		int result = 0;
		// The fields are folded in order value, type, namespace, with null contributing 0.
		result = 31 * result + (getValue() == null ? 0 : getValue().hashCode());
		result = 31 * result + (getType() == null ? 0 : getType().hashCode());
		result = 31 * result + (getNamespace() == null ? 0 : getNamespace().hashCode());
		return result;
	}
}
