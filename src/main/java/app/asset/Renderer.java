package app.asset;

import javafx.stage.Window;

/**
 * Draws one type of item (AssetInfoRenderer an asset): its pane, its description, its details in
 * a target, and its menu, link and view.
 */
public interface Renderer {

    TaskChain buildPane(Window w, Object source, PaneOptions options, boolean showToolbar);

    String describe(Object source);

    /**
     * The source has what is needed to draw it.
     */
    boolean isReady(Object source);

    void renderTo(Object source, DetailsSink t, boolean showToolbar);

    Menu createMenu(Object source);

    MenuEntry createLink(Object source);

    ItemView createController(Object source, ViewContext context);
}
