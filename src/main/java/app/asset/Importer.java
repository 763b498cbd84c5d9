/*
 * Contract for import handlers: a display name and description, a test on a selection, and the
 * action to run.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

public interface Importer  {
    
    String getName();
    
    String getDescription();
    
    boolean matches(List selection);
    
    void run(Window window, Named parent, List selection);
    
}
