package app.asset;

import java.util.ArrayList;

/**
 * Gathers described licences for one shareable; all collectors made for that shareable share one
 * list.
 */
class LicenceCollector implements ResultHandler {
	
	final ArrayList licences;
	final Shareable shareable;
	final XmlElement response;
	
	LicenceCollector(Shareable shareable, ArrayList licences, XmlElement response) {
		this.shareable = shareable;
		this.licences = licences;
		this.response = response;
	}

	@Override
	public void process(XmlElement objResponse) {
		// Appends the licence parsed from this reply, or null if parsing failed.
		licences.add(Licence.parse(objResponse.findNode("license")));
		// With three licence entries in the original reply, the third reply brings the size to 3
		// and the whole list is copied into the shareable.
		if (licences.size() == response.findNode("licences").getChildren().size()) {
			shareable.licences.addAll(licences);
		}
	}

	@Override
	public boolean handleError(Throwable x) {
		return false;
	}

}
