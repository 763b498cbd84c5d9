/*
 * Parses and prints versions as major.minor, taking a bare number as the minor part.
 */
package app.asset;

public class VersionNumber {

	private long major;
	private long minor;
	
	public VersionNumber(long major, long minor) {
		this.major = major;
		this.minor = minor;
	}
	
	public long getMinor() {
		return this.minor;
	}
	
	public static VersionNumber parse(String version) {
		
		int dot = version.indexOf('.');
		if (dot == -1) {
			// "7" gives major 0 and minor 7, and "2.5" gives 2 and 5. Non-numeric parts throw
			// NumberFormatException, and a null string throws NullPointerException.
			return new VersionNumber(0, Long.parseLong(version));
		}
		
		long major = Long.parseLong(version.substring(0, dot));
		long minor = Long.parseLong(version.substring(dot+1));
		return new VersionNumber(major, minor);
	}
	
	@Override
	public String toString() {
		// A zero major prints only the minor, so parsing "7" and printing it back gives "7".
		if (this.major == 0) {
			return String.valueOf(this.minor);
		} else {
			return this.major + "." + this.minor;	
		}
	}
}
