package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing got from a service page by page: addListArgs writes the arguments of a page for
 * getListService, and each reply element at one of the paths that getServices gives becomes an
 * item through createChild.
 */
public abstract class ListingBase {

    protected abstract void addListArgs(XmlWriter w, long start, int size, boolean listAll);

    protected abstract String getListService();

    protected abstract String[] getServices();

    protected abstract Object createChild(XmlElement element);

    /**
     * Pages are not kept: each fetch asks the service again, so there is nothing to drop.
     */
    public void refresh() {
    }

    /**
     * The listener gets the items of the page, or null when the call failed.
     */
    public void fetchPage(long start, long size, ListListener listener) {
        new ServiceCall() {
            @Override
            protected void writeArgs(DocumentHandler dd) {
                addListArgs((XmlWriter)dd, start, (int)size, false);
            }

            @Override
            protected Object parseResult(XmlElement xe) {
                List items = new ArrayList();
                for (String path : getServices()) {
                    List found = xe.findAll(path);
                    if (found != null) {
                        for (Object e : found) {
                            items.add(createChild((XmlElement)e));
                        }
                    }
                }
                return items;
            }

            @Override
            protected String getServiceName() {
                return getListService();
            }
        }.send(r -> listener.onList((List)r));
    }
}
