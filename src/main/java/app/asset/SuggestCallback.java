/*
 * Change listener whose run resets its TextSuggestQuery. TextSuggestQuery registers it with its
 * criteria.
 */
package app.asset;

class SuggestCallback implements ChangeListener2 {

	final TextSuggestQuery query;

	SuggestCallback(TextSuggestQuery query) {
		this.query = query;
	}

	@Override
    public void run() {
        this.query.reset();
    }
}
