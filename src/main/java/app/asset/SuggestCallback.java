package app.asset;

class SuggestCallback implements ChangeListener {

	final TextSuggestQuery query;

	SuggestCallback(TextSuggestQuery query) {
		this.query = query;
	}

	/**
	 * Any change to the criteria resets the owning query.
	 */
	@Override
    public void run() {
        this.query.reset();
    }
}
