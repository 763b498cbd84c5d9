/*
 * Base for paged text searches. It adds the search text to each page request and turns each reply
 * element into a text match with its count.
 */
package app.asset;

public abstract class TextSearchRequest extends PagedServiceRequest {

    public static final String[] defaultTypes = new String[]{"text"};

    private String text;

    public TextSearchRequest() {
	text = null;
    }

    public void setText(String text) {
        // Changing the text resets the paging state; setting the same text keeps it.
        if (!ObjectUtil.equal(this.text, text)) {
            super.reset();
            this.text = text;
        }
    }

    protected TextSearchResult parseSearchResult(XmlElement e) {
	// A missing matches attribute gives -1.
	return new TextSearchResult(e.getValue(), e.getLongOrDefault("@matches", (long)-1));
    }

    @Override
    protected String[] getFieldNames() {
        return defaultTypes;
    }

    @Override
    public boolean isQueryEnabled() {
	return true;
    }

    @Override
    protected void addPagingArgs(XmlWriter w, long offset, int size, boolean count) {
        // The offset is zero-based but idx is one-based, so offset 0 asks from item 1 and offset
        // 20 from item 21.
        w.add("idx", offset + 1);
        w.add("size", size);
        if (count) {
            w.addFlag("count", count);
	}
	if (text != null) {
            w.add("text", text);
	}
    }

    @Override
    protected long parseTotal(XmlElement e) {
        // A reply without a total gives 0.
        return e.getLongOrDefault("total", 0L);
    }

    @Override
    protected Object parseResult(XmlElement e) { 
        return parseSearchResult(e);
    }

}
