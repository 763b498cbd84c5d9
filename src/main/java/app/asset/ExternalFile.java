/*
 * Reads an external file reference: a managed flag, a last-modified time, and a location split
 * into scheme and path.
 */
package app.asset;

import java.util.Date;

public class ExternalFile {

    private boolean managed;

    private Date lastModifiedTime;

    private String path;

    private String scheme;

    public ExternalFile(XmlElement data) {
        managed = data.getBooleanAt("@managed");
        lastModifiedTime = data.getDate("@last-modified-time");

        String s = data.getValue();
        // A "file:" prefix sets the scheme and keeps everything after the first colon, so
        // "file:/data/x" gives the path "/data/x". Any other value is kept whole as the path, and
        // scheme stays null.
        if (s.startsWith("file:")) {
            scheme = "file";
            path = s.substring(s.indexOf(":") + 1);
        } else {
            path = s;
        }
    }

    public String getPath() {
        return path;
    }
}
