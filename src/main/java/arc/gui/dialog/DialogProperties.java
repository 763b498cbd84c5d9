package arc.gui.dialog;

import app.asset.DialogContent;
import app.asset.DialogOkHandler;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * How DialogOpener shows a dialog: its type, title, content (a DialogContent or a plain node),
 * owner, size, modality and button texts, and what OK does.
 */
public class DialogProperties {

    /**
     * CONFIRM has OK and Cancel; NONE has one button that closes the dialog.
     */
    public enum Type {
        CONFIRM, NONE
    }

    private final Type type;
    private final String title;
    private final DialogContent content;
    private final Node node;
    private Window owner;
    private int width;
    private int height;
    private boolean modal = true;
    private String okText = "OK";
    private String cancelText = "Cancel";
    private String buttonText = "Close";
    private DialogOkHandler okHandler;

    public DialogProperties(String title, DialogContent content) {
        this(Type.CONFIRM, title, content);
    }

    public DialogProperties(Type type, String title, DialogContent content) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.node = null;
    }

    public DialogProperties(Type type, String title, Node node) {
        this.type = type;
        this.title = title;
        this.content = null;
        this.node = node;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The dialog content, or null when the dialog shows a plain node.
     */
    public DialogContent getContent() {
        return content;
    }

    public Node getNode() {
        return content == null ? node : content.getNode();
    }

    public Window getOwner() {
        return owner;
    }

    public void setOwner(Window owner) {
        this.owner = owner;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * What OK does: this handler, else the content when it is a DialogOkHandler, else nothing
     * beyond closing.
     */
    public DialogOkHandler getOkHandler() {
        if (okHandler != null) {
            return okHandler;
        }
        return content instanceof DialogOkHandler ? (DialogOkHandler)content : null;
    }

    public void setOkHandler(DialogOkHandler okHandler) {
        this.okHandler = okHandler;
    }
}
