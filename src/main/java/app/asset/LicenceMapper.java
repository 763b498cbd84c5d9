/*
 * Factory that turns a licence element into an AssetLicence from its text as a long, its name
 * attribute, and its required active and administer flags.
 */
package app.asset;

class LicenceMapper implements Factory {

	final Asset asset;
	
	LicenceMapper( Asset asset ) {
		this.asset = asset;
	}
	
	public AssetLicence parseLicence( XmlElement e ) {
		return new AssetLicence(
			e.getLong(),
			e.selectText("@name"),
			e.getBooleanAt("@active"),
			e.getBooleanAt("@administer")
		);
	}
	
	@Override
	public Object create( Object a ) {
		return parseLicence( ((XmlElement)a) );
	}

}
