package arc.mf.model.asset.metadata;

public enum CollectionMetadataTemplate$Scope {
	ALL, SELF, DESCENDANTS;

	/**
	 * Null gives SELF, not defaultValue(); an unknown name gives null.
	 */
	public static CollectionMetadataTemplate$Scope scope(String scope) {
		if (scope == null) {
			return SELF;
		}
		for (CollectionMetadataTemplate$Scope s : values()) {
			if (s.name().equalsIgnoreCase(scope)) {
				return s;
			}
		}
		return null;
	}

	public static CollectionMetadataTemplate$Scope defaultValue() {
		return ALL;
	}

}
