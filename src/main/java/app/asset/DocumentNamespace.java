/*
 * Holds a document namespace's name and description read from XML, plus one permission entry
 * recording whether the user can administer it. getTypeList and destroy both work through a
 * MetadataNamespace built from this namespace's name.
 */
package app.asset;

public class DocumentNamespace implements Destroyable, PermissionSource {

	private String name;
	private String description;
	private PermissionEntry accessRule;

	public DocumentNamespace(XmlElement element) {
		this.name = element.selectText("@name");
		this.description = element.selectText("description");
		this.accessRule = new DecidedPermissionEntry("document.namespace",
				this.name, 
				Permission.ADMINISTER,
				element.getBooleanAt("can-administer"));
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public String describe() {
		return "document.namespace " + getName();
	}

	public MetadataDocumentSet getTypeList() {
		return new MetadataDocumentSet(new MetadataNamespace(this));
	}
	
	@Override
	public PermissionEntry forPermission(Permission permission) {
		
		// Only a permission that matches administer gets the stored entry. Null or any other
		// permission yields null.
		if (permission == null) {
			return null;
		} else if (permission.matches(Permission.ADMINISTER)) {
			return this.accessRule;
		} else {
			return null;
		}
	}
	
	@Override
	public void destroy(BooleanCallback r) {
		MetadataNamespace nn = new MetadataNamespace(this);
		nn.destroy(new BoolCallbackAdapter(r));
	}

	
}
