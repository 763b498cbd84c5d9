/*
 * A name paired with an optional qualifier; its string form is just the name.
 */
package app.asset;

public class NamedItem2 {

    private String name;
    private String qualifier;
    
    public String getName() {
        return name;
    }
    
    /**
     * True for equal names and equal qualifiers, where two null qualifiers count as equal. This
     * item's name and other must be non-null.
     */
    public boolean isSameAs(NamedItem2 other) {
        if (!name.equals(other.name)) {
            return false;
        }
        if (!ObjectUtil.equals(qualifier, other.qualifier)) {
            return false;
        }
        return true;
    }
		@Override
		public String toString() {
			return name;
		}
}
