/*
 * Parses one copy of an asset's content: its numeric id, creation time, store name, and a
 * ContentStatus read from the same element. parseCopies collects every copies/copy element under a
 * parent into a list of these copies.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AssetCopy {

    private int id;

    private Date createTime;

    private String store;

    private AssetReference index;

    private ContentStatus state;

    public AssetCopy(XmlElement data) {
        // The id is 0 when the copy has no id attribute.
        id = data.getIntOrDefault("@id", 0);
        createTime = data.getDate("ctime");
        store = data.selectText("store");

        state = new ContentStatus(data);
    }

    public int getId() {
        return id;
    }

    public ContentStatus getState() {
        return state;
    }

    public String getStore() {
        return store;
    }

    public boolean hasIndex() {
        if (index == null) {
            return false;
        }

        return true;
    }

    public AssetReference getIndex() {
        return index;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    /**
     * The list is created only when the first copy is seen, so an element without copies returns
     * null rather than an empty list.
     */
    public static List parseCopies(XmlElement data) {
        List list = null;

        List elements = data.findAll("copies/copy");
        if (elements != null) {
            for (Iterator i = elements.iterator(); i.hasNext();) {
                XmlElement element = (XmlElement) i.next();

                if (list == null) {
                    list = new ArrayList();
                }

                list.add(new AssetCopy(element));
            }
        }
        return list;
    }
}
