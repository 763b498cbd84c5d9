/*
 * Reads an asset summary's id, name, description, creator and creation time from XML.
 */
package app.asset;

import java.util.Date;

public class AssetSummary  {

    private int id;
    private String name;
    private String description;
    private UserRef creator;
    private Date createTime;

    public AssetSummary(XmlElement assetSummary) {
        this.id = assetSummary.getIntAt("@id");
        this.name = assetSummary.selectText("name");
        this.description = assetSummary.selectText("description");
        this.creator = UserRef.fromXml(assetSummary.findNode("creator"));
        // A value of -1 marks a missing ctime and leaves createTime null. Any other value is taken
        // as milliseconds for Date, so 0 gives the epoch instant, not null.
        long time = assetSummary.getLongOrDefault("ctime/@time", -1L);
        if (time == -1) {
            this.createTime = null;
        } else {
            this.createTime = new Date(time);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }
}
