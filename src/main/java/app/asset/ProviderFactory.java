/*
 * Turns each provider XML element into a DomainProvider when selectFiltered runs.
 */
package app.asset;

class ProviderFactory implements Factory {

	public DomainProvider create(XmlElement element) {

		return new DomainProvider(element);

	}

	@Override
	public Object create(Object o) {
		return create((XmlElement) o);
	}

}
