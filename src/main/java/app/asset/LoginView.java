package app.asset;

import javafx.scene.layout.Region;

/**
 * A screen shown around the logon.
 */
public interface LoginView {

    Region getRoot();
}
