package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * A query answered page by page: addPagingArgs writes the arguments of a page, each reply element
 * named by getFieldNames becomes an item through parseResult, and parseTotal reads the size of the
 * whole answer, which is asked for again after reset.
 */
public abstract class PagedServiceRequest {

    private long total = -1;
    private boolean counting = true;

    protected abstract String getServiceName();

    protected abstract void addPagingArgs(XmlWriter w, long offset, int size, boolean count);

    protected abstract String[] getFieldNames();

    protected abstract Object parseResult(XmlElement e);

    protected abstract long parseTotal(XmlElement e);

    public abstract boolean isQueryEnabled();

    public void reset() {
        total = -1;
    }

    /**
     * Whether the size of the whole answer is asked for.
     */
    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    /**
     * The consumer gets the page's items with the total; nothing is sent while the query is not
     * enabled. A failed call gives no items.
     */
    public void fetch(long offset, int size, ListConsumer consumer) {
        if (!isQueryEnabled()) {
            return;
        }
        boolean count = counting && total < 0;
        new ServiceCall() {
            @Override
            protected void writeArgs(DocumentHandler dd) {
                addPagingArgs((XmlWriter)dd, offset, size, count);
            }

            @Override
            protected Object parseResult(XmlElement xe) {
                if (count) {
                    total = parseTotal(xe);
                }
                List items = new ArrayList();
                for (String name : getFieldNames()) {
                    List found = xe.findAll(name);
                    if (found != null) {
                        for (Object e : found) {
                            items.add(PagedServiceRequest.this.parseResult((XmlElement)e));
                        }
                    }
                }
                return items;
            }

            @Override
            protected String getServiceName() {
                return PagedServiceRequest.this.getServiceName();
            }
        }.send(r -> consumer.accept(offset, offset + (r == null ? 0 : ((List)r).size()), total, (List)r));
    }
}
