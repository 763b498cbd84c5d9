package arc.mf.model.asset.metadata;

public enum CollectionMetadataTemplate$Binding {
	CONSTANT, DEFAULT;

	/**
	 * Case-insensitive name lookup. Null gives DEFAULT; an unknown name gives null.
	 */
	public static CollectionMetadataTemplate$Binding binding(String binding) {
		if (binding == null) {
			return defaultValue();
		}
		for (CollectionMetadataTemplate$Binding s : values()) {
			if (s.name().equalsIgnoreCase(binding)) {
				return s;
			}
		}
		return null;
	}

	public static CollectionMetadataTemplate$Binding defaultValue() {
		return DEFAULT;
	}

}
