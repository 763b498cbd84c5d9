/*
 * Holds one licence read from a server reply; parse is the only way to build one.
 */
package app.asset;

import java.util.Date;

public class Licence {
	
	private long id;
	private String name;
	private String terms;
	private Date validFrom;
	private Date validTo;
	
	private Licence(long id, String name, String terms, Date validFrom, Date validTo) {
		this.id = id;
		this.name = name;
		this.terms = terms;
		this.validFrom = validFrom;
		this.validTo = validTo;
	}

	public String getName() {
		return name;
	}

	public String getTerms() {
		return terms;
	}
	
	public static Licence parse(XmlElement response) {
		// Any failure while reading, such as a missing or non-numeric id attribute, yields null
		// instead of an exception.
		try {
			return new Licence(Long.parseLong(response.getAttributeValue("id")),
					response.selectText("name"), response.selectText("terms"),
					response.getDate("validFrom"), response.getDate("validTo"));
		} catch (Throwable e) {
			return null;
		}
	}

}
