/*
 * Maps a DomainProvider to its display name, for filling the provider combo box.
 */
package app.asset;

class ProviderLabelMapper implements Factory {

	public String toDisplayName(DomainProvider item) {

		return item.getDisplayName();

	}

	@Override
	public Object create(Object o) {
		return toDisplayName((DomainProvider) o);
	}

}
