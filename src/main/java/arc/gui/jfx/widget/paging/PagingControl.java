package arc.gui.jfx.widget.paging;

import app.asset.Palette;
import app.asset.Dialogs;
import arc.gui.jfx.widget.input.NumberBox;
import app.asset.NumberBoxAction;
import app.asset.PageLoadTask;
import app.asset.GoToFirstHandler;
import app.asset.PrevHandler;
import app.asset.NextHandler;
import app.asset.GoToLastHandler;
import app.asset.NavButton;
import app.asset.PagingListener;
import app.asset.PageInfoLabel;
import app.asset.UiThread;
import app.asset.LayoutHelper;
import app.asset.NodeStyler;
import app.asset.ColourHelper;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

/**
 * Paging controls.
 */
public class PagingControl extends HBox {
    private NavButton goToFirstButton;
    private NavButton prevButton;
    public NumberBox pageBox;
    private NavButton nextButton;
    private NavButton goToLastButton;
    private long firstItem;
    public long itemCount;
    public long lastPage;
    public int pageSize;
    private PageInfoLabel infoLabel;

    /**
     * Constructs and initialises this {@link PagingControl}.
     * @param pageSize Items per page.
     * @param size Size of controls.
     * @param full Create a full set of paging controls.
     * @param showEditControl Show the edit box control.
     * @param centre Centre align the controls in parent.
     */
    public PagingControl(int pageSize, Size size, boolean full, boolean showEditControl, boolean centre) {
        super();
        // pageSize divides in update and pageStartOf, so it must be non-zero; zero raises
        // ArithmeticException there.
        this.pageSize = pageSize;
        this.firstItem = 0;
        /* Controls */
        Region controls = buildControls(size.iconSize(), full, showEditControl, centre);
        /* Info label next to the controls */
        if(showEditControl) {
            HBox info= new HBox();
            info.setAlignment(Pos.CENTER_LEFT);
            info.getChildren().add(controls);
            /* Label */
            this.infoLabel = new PageInfoLabel();
            LayoutHelper.setLeftMargin(this.infoLabel, 20.0);
            this.infoLabel.setPageSize(pageSize);
            /* Move info label to right hand side */
            info.setAlignment(Pos.CENTER_RIGHT);
            info.getChildren().add(this.infoLabel);
            controls = info;
        } else {
            this.infoLabel = null;
        }
        LayoutHelper.setLeftMargin(controls, 2.0);
        LayoutHelper.setRightMargin(controls, 2.0);
        getChildren().add(controls);
        // Min, pref and max heights are pinned to the same value so the bar never stretches or
        // collapses in its parent.
        setPrefHeight(size.controlHeight());
        setMaxHeight(size.controlHeight());
        setMinHeight(size.controlHeight());
    }

    /**
     * Construct the paging buttons and edit box.
     * @param iconSize Icon size, in pixels.
     * @param full Renders go-to-first and go-to-last buttons.
     * @param showPageBox Show the number box widget.
     * @param centre Align the controls in parent.
     * @return The container for the controls
     */
    private Region buildControls(int iconSize, boolean full, boolean showPageBox, boolean centre) {
        if(showPageBox) {
            // Ignore centring option
            centre = false;
        }
        // With a page box present centre is already false here, so the centring branches below
        // only affect button-only bars.
        HBox controls = new HBox();
        controls.setAlignment(Pos.CENTER);
        NodeStyler.applyBorder((Node) controls);
        if(centre) {
            NodeStyler.centreInParent((Node) controls);
        }
        // Left part: Go to first, previous
        if(full) {
            this.goToFirstButton = new NavButton("/resources/images/GoToFirst.png",
                    "/resources/images/GoToFirstHover.png", iconSize);
            // Every button starts disabled; only update enables them, once it knows there is
            // another page to go to.
            this.goToFirstButton.setDisable(true);
            controls.getChildren().add(this.goToFirstButton);
            controls.setSpacing(2.0f);
        } else {
            this.goToFirstButton = null;
        }
        this.prevButton = new NavButton("/resources/images/Prev.png",
                "/resources/images/PrevHover.png", iconSize);
        this.prevButton.setDisable(true);
        controls.getChildren().add(this.prevButton);
        controls.setSpacing(2.0f);
        // Go direct to page n.
        if(showPageBox) {
            if(centre) {
                // Force centre alignment
                controls.setAlignment(Pos.CENTER);
            }
            // Prepare the page box
            this.pageBox = new NumberBox(NumberBox.Format.UNSIGNED_INTEGER);
            controls.getChildren().add(this.pageBox);
            // Style the box
            Border dotted = new Border(new BorderStroke(ColourHelper.toPaint(Palette.BORDER), BorderStrokeStyle.DOTTED,
                    new CornerRadii(0), BorderStroke.THIN));
            pageBox.setBorder(dotted);
            // Sized from the icon: with iconSize 16 the box is 48 px wide and 16 px tall, with a
            // 12-point font.
            pageBox.setPrefWidth(iconSize * 3 + 0);
            pageBox.setPrefHeight(iconSize);
            pageBox.setFont(Font.font("courier", iconSize - 4));
            // Not editable until update finds a page to move to.
            pageBox.setActive(false);
        } else {
            this.pageBox = null;
        }
        // Right part: Next, go to last
        if(centre) {
            controls.setAlignment(Pos.CENTER_RIGHT);
        }
        this.nextButton = new NavButton("/resources/images/Next.png",
                "/resources/images/NextHover.png", iconSize);
        this.nextButton.setDisable(true);
        controls.getChildren().add(this.nextButton);
        if(full) {
            this.goToLastButton = new NavButton("/resources/images/GoToLast.png",
                    "/resources/images/GoToLastHover.png", iconSize);
            this.goToLastButton.setDisable(true);
            controls.getChildren().add(this.goToLastButton);
        }
        return controls;
    }

    /**
     * Asynchronous update that updates the control state.
     * @param firstItem First item (zero-based index).
     * @param itemCount Item count (zero-based count).
     * @param moreAvailable True if it suspected more items are available.
     */
    public void updateLater(long firstItem, long itemCount, boolean moreAvailable) {
        // Asynchronous load - get task to update pager
        Runnable loadPage = new PageLoadTask(this, firstItem, itemCount, moreAvailable);
        // Run the task on the UI thread
        UiThread.runLater(loadPage);
    }

    /**
     * Updates the control state.
     * @param firstItem First item (zero-based index).
     * @param itemCount Item count (zero-based count).
     * @param moreAvailable True if it suspected more items are available.
     */
    public void update(long firstItem, long itemCount, boolean moreAvailable) {
        // Negative counts are treated as empty.
        if(itemCount < 0)
            itemCount = 0;
        // With no items, the stored firstItem, itemCount and lastPage keep their previous values.
        if(itemCount == 0) {
            disableControls();
            if(this.pageBox != null)
                this.pageBox.setValue(null);
        } else {
            // Zero-based page index: pageSize 20 and firstItem 45 give page 2, shown to the user
            // as 3.
            long absoluteF = firstItem / pageSize;
            // Control enabling etc.
            boolean active = false;
            if (absoluteF == 0) {
                // First page, Go To First greyed out
                if (this.goToFirstButton != null) {
                    this.goToFirstButton.setDisable(true);
                }
                this.prevButton.setDisable(true);
            } else {
                if (this.goToFirstButton != null)
                    this.goToFirstButton.setDisable(false);
                this.prevButton.setDisable(false);
                active = true;
            }
            // Check for the end
            if (itemCount - firstItem <= pageSize) {
                // Disable next / go-to last
                if (this.goToLastButton != null)
                    this.goToLastButton.setDisable(true);
                // The remaining items fit on this page: 100 items, pageSize 20 and firstItem 80
                // leave 20, so there is no next page.
                this.nextButton.setDisable(true);
            } else {
                this.nextButton.setDisable(false);
                if (this.goToLastButton != null)
                    this.goToLastButton.setDisable(false);
                active = true;
            }
            this.firstItem = firstItem;
            this.itemCount = itemCount;
            // Zero-based: 100 items at 20 per page give 4, shown as 5 in the tooltip; 101 items
            // give 5.
            this.lastPage = (itemCount - 1) / pageSize;
            if (pageBox != null) {
                pageBox.setActive(active);
                if (itemCount > 0) {
                    this.pageBox.setLongValue(absoluteF + 1);
                    // A new tooltip is installed on every update so the page total shown stays
                    // current.
                    Tooltip.install(this.pageBox, new Tooltip("Page " + (absoluteF + 1) + " of " + (lastPage + 1)));
                } else {
                    this.pageBox.setValue(null);
                }
            }
        }
        // The label gets the clamped count, and is updated on the empty path as well.
        if(infoLabel != null)
            infoLabel.update(firstItem, itemCount, moreAvailable);
    }

    /**
     * Show a 'loading' message.
     */
    public void showLoading() {
        showMessage("Loading..");
    }

    /**
     * Disables the paging buttons.
     */
    public void disableControls() {
        // Null checks cover the optional first, last and page-box controls; prev and next always
        // exist once constructed.
        if(this.goToFirstButton != null)
            this.goToFirstButton.setDisable(true);
        this.prevButton.setDisable(true);
        if(this.pageBox != null)
            this.pageBox.setActive(false);
        this.nextButton.setDisable(true);
        if(this.goToLastButton != null)
            this.goToLastButton.setDisable(true);
    }

    /**
     * Display a message and disable controls.
     * @param message Message to show/hide.
     */
    public void showMessage(String message) {
        // The buttons stay disabled until the next update call.
        disableControls();
        if(infoLabel != null)
            infoLabel.showMessage(message);
    }

    /**
     * Page zero-based item position falls on.
     * @param position Pointer to an item in a collection.
     * @return First item position on the page.
     */
    public long pageStartOf(long position) {
        // Rounds down to a page boundary: pageSize 20 and position 45 give 40. Long division
        // truncates toward zero, so -5 gives 0.
        return (position / this.pageSize) * this.pageSize;
    }

    /**
     * First item on current page.
     * @return First item position on current page.
     */
    public long currentPageStart() {
        // firstItem need not be page-aligned, hence the rounding.
        return pageStartOf(this.firstItem);
    }

    /**
     * Set listener for this paging control.
     * @param listener Receives the paging requests.
     */
    public void setListener(PagingListener listener) {
        // Handlers are added, not replaced: each call adds another set to the buttons and the
        // focus listener, while the key handler is swapped.
        if(this.goToFirstButton != null)
            this.goToFirstButton.addEventHandler(MouseEvent.MOUSE_RELEASED, new GoToFirstHandler(this, listener));
        this.prevButton.addEventHandler(MouseEvent.MOUSE_RELEASED, new PrevHandler(this, listener));

        if(pageBox != null) {
            // Enter and losing focus both request a jump, so pressing Enter and then leaving the
            // box requests twice.
            pageBox.setOnKeyPressed((KeyEvent keyEvent) -> {
                if(keyEvent.getCode() == KeyCode.ENTER) {
                    requestPageJump(listener);
                }
            });
            pageBox.focusedProperty().addListener((observable, oldValue, newValue) ->
            {
                if (!newValue) {
                    requestPageJump(listener);
                }
            });
        }

        this.nextButton.addEventHandler(MouseEvent.MOUSE_RELEASED,new NextHandler(this, listener));
        if(this.goToLastButton != null)
            this.goToLastButton.addEventHandler(MouseEvent.MOUSE_RELEASED, new GoToLastHandler(this, listener));
    }

    /**
     * Handles a page number entered in the page box.
     * @param listener Receives the paging request.
     */
    private void requestPageJump(PagingListener listener) {
        Dialogs.run("Number box", new NumberBoxAction(this, listener));
    }
}
