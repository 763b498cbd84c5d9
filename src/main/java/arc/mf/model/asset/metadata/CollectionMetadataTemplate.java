/*
 * Builds a metadata definition for use on a collection from an XML element, adding how far it
 * reaches (scope) and how its values are bound (binding). The constructor reads the type and
 * nested definition from the element. It turns the given strings into enum values, matching names
 * without regard to case.
 */
package arc.mf.model.asset.metadata;

import app.asset.XmlElement;
import arc.mf.model.asset.document.MetadataDefinition;

public class CollectionMetadataTemplate extends MetadataDefinition {
	private CollectionMetadataTemplate.Scope scope;
	private CollectionMetadataTemplate.Binding binding;

	public CollectionMetadataTemplate(XmlElement d, String scope, String binding, String requirement) {
		super(null, d.selectText("@type"), d.findNode("definition"));
		// An explicit requirement argument wins; otherwise the element's requirement attribute is
		// used, and "mandatory" when that is absent.
		setRequirement(MetadataDefinition.Requirement.requirement(requirement == null ? d.getTextOrDefault("@requirement", "mandatory") : requirement));
		setScope(CollectionMetadataTemplate.Scope.scope(scope));
		setBinding(CollectionMetadataTemplate.Binding.binding(binding));
	}

	public void setScope(CollectionMetadataTemplate.Scope scope) {
		this.scope = scope;
	}

	public void setBinding(CollectionMetadataTemplate.Binding binding) {
		this.binding = binding;
	}

	public enum Scope {
		ALL, SELF, DESCENDANTS;

		public static CollectionMetadataTemplate.Scope scope(String scope) {
			// A null name gives SELF, while an unrecognised name gives null.
			if (scope == null) {
				return SELF;
			}
			for (CollectionMetadataTemplate.Scope s : values()) {
				if (s.name().equalsIgnoreCase(scope)) {
					return s;
				}
			}
			return null;
		}

		public static CollectionMetadataTemplate.Scope defaultValue() {
			return ALL;
		}

	}

	public enum Binding {
		CONSTANT, DEFAULT;

		public static CollectionMetadataTemplate.Binding binding(String binding) {
			// A null name gives DEFAULT, while an unrecognised name gives null.
			if (binding == null) {
				return defaultValue();
			}
			for (CollectionMetadataTemplate.Binding s : values()) {
				if (s.name().equalsIgnoreCase(binding)) {
					return s;
				}
			}
			return null;
		}

		public static CollectionMetadataTemplate.Binding defaultValue() {
			return DEFAULT;
		}

	}
}
