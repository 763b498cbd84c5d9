package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of items on the server, fetched in pages: write writes the arguments of a page for the
 * service, and each element of the reply becomes an item through parse. stop drops the page in
 * flight.
 */
public abstract class PagedServiceRef {

    private ServiceCall pending;
    private long total = -1;

    public abstract String getServiceName();

    public abstract String[] getArguments();

    public abstract void write(XmlWriter w, long index, int size, boolean count);

    protected abstract Object parse(XmlElement node);

    public abstract boolean isPageable();

    public abstract int getPageSize();

    /**
     * Nothing is needed to start: pages are fetched when asked for.
     */
    public void start() {
    }

    public synchronized void stop() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /**
     * The number of items in the set, as the first fetch since the last refresh counted them; -1
     * before.
     */
    public long getTotal() {
        return total;
    }

    /**
     * The set changed: the next fetch counts its items again.
     */
    public synchronized void refresh() {
        total = -1;
    }

    /**
     * The handler gets the items of the page, or null when the call failed. The first fetch since
     * a refresh also asks for the total, which the reply gives as its "total" element.
     */
    public synchronized void fetch(long offset, long count, FetchHandler callback) {
        if (pending != null) {
            pending.cancel();
        }
        boolean counting = total < 0;
        pending = new ServiceCall() {
            @Override
            protected void writeArgs(DocumentHandler dd) {
                write((XmlWriter)dd, offset, (int)count, counting);
            }

            @Override
            protected Object parseResult(XmlElement xe) {
                if (counting) {
                    total = xe.getLongOrDefault("total", 0L);
                }
                List items = new ArrayList();
                if (xe.hasChildren()) {
                    for (Object e : xe.getChildren()) {
                        if (!((XmlElement)e).getName().equals("total")) {
                            items.add(parse((XmlElement)e));
                        }
                    }
                }
                return items;
            }

            @Override
            protected String getServiceName() {
                return PagedServiceRef.this.getServiceName();
            }
        }.send(callback::handle);
    }
}
