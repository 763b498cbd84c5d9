/*
 * Holds one static Service handle per shareable server service and registers them together.
 * Request classes name the same services by string, and LicenceRef checks describeLicence before
 * calling it.
 */
package app.asset;

public class ShareableApi {

	final static public Service uploadCreate = new Service("asset.shareable.upload.create");
	final static public Service downloadCreate = new Service("asset.shareable.download.create");
	final static public Service list = new Service("asset.shareable.list");
	final static public Service destroy = new Service("asset.shareable.destroy");
	final static public Service disable = new Service("asset.shareable.disable");
	final static public Service enable = new Service("asset.shareable.enable");
	final static public Service setPassword = new Service("asset.shareable.password.set");
	final static public Service removePassword = new Service("asset.shareable.password.remove");
	final static public Service auditCsvExport = new Service("asset.shareable.audit.csv.export");
	/**
	 * SupplementalFile calls the content-get and file-remove services through newCall.
	 */
	final static public Service getSupplementalContent = new Service("asset.shareable.download.supplemental.file.content.get");
	final static public Service addSupplementalFile = new Service("asset.shareable.download.supplemental.file.add");
	final static public Service removeSupplementalFile = new Service("asset.shareable.download.supplemental.file.remove");
	final static public Service setSupplementalContent = new Service("asset.shareable.download.supplemental.file.content.set");
	
	final static public Service listLicences = new Service("asset.shareable.licence.list");
	/**
	 * LicenceRef.describe invokes this handle only after checking isAccessible.
	 */
	final static public Service describeLicence = new Service("asset.shareable.licence.describe");
	
	public static void register() {
		// All fifteen handles are passed, in field order; a handle added above is registered only
		// if it is also listed here.
		RoleSync.registerProviders(
				uploadCreate,
				downloadCreate,
				list,
				destroy,
				disable,
				enable,
				setPassword,
				removePassword,
				auditCsvExport,
				getSupplementalContent,
				addSupplementalFile,
				removeSupplementalFile,
				setSupplementalContent,
				listLicences,
				describeLicence);
	}
}
