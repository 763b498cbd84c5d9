/*
 * Records the index of a value that the source reports as matching; -1 means no match yet.
 */
package app.asset;

public class ValueHolder implements Matcher {

	private MatchSource source;
	private int matchedIndex;
	public ValueHolder(MatchSource source) {
		this.source = source;
		this.matchedIndex = -1;
	}

	public int getMatchedIndex() {
		return matchedIndex;
	}
	
	public boolean hasMatch() {
		if(getMatchedIndex() == -1)
			return false;
		else
			return true;
	}
	
	@Override
	public boolean recordIfMatches(String value, int index) {
		// Returns false on a match and true otherwise. A later match overwrites the index, so
		// matches at 2 and then 5 leave 5.
		if(matches(value)) {
			matchedIndex = index;
			return false;
		}
		else
			return true;
	}
	
	protected boolean matches(String value) {
		return source.matches(value);
	}
}
