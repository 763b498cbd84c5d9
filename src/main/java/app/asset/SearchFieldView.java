/*
 * Base class for a search field's view: it holds the criterion being edited and a label. attach
 * fills the label from defaultLabel only if none was set, so an earlier setLabel call wins.
 */
package app.asset;

import javafx.scene.Parent;
import javafx.scene.layout.VBox;

public abstract class SearchFieldView extends VBox {
    
    private Parent parent;
    private SearchCriterion criterion;
    private String label;

    public SearchFieldView (SearchCriterion f) {
        if (f == null) {
            throw new NullPointerException ("field");
        }
                
        criterion = f;
    }
    
    public SearchCriterion getCriterion() {
        return criterion;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String l) {
        label = l;
    }
    
    public void attach (Parent p) {
        parent = p;

        if (getLabel() == null) {
            setLabel(defaultLabel());
        }
    }

    /**
     * Clears the value for this field.
     */
    public abstract void clear(); 

    public String defaultLabel() {
        String s = getCriterion().getName();
        s = s.replace("@", "");
        // Keeps the part after the last '/' or ':'. For example, "@a:b/size" becomes "a:b/size", n
        // is 3, and "size" is then capitalized to "Size".
        int n = Math.max(s.lastIndexOf('/'), s.lastIndexOf(':'));
        s = s.substring(n + 1);
        
        // The remaining segment must be non-empty, because substring(0, 1) needs at least one
        // character.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public abstract void setDisplayText(String text);

}
