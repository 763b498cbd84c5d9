package app.asset;

import arc.gui.dialog.DialogProperties;
import arc.gui.object.action.precondition.ActionPreconditionOutcome;

import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * An action that opens a dialog over a window. The dialog first runs its checks in order, showing
 * each; when all pass it shows the content that execute builds, with OK and Cancel, at the size
 * getWidth and getHeight give then. A check that fails stops it with the check's message.
 */
public abstract class TitledCheckDialog extends Action {

    private final String type;
    private final List checks;
    private final Window window;
    private final int width;
    private final int height;
    private Stage stage;

    /**
     * type names what the dialog acts on, shown above the checks.
     */
    public TitledCheckDialog(String type, List checks, Window window, int width, int height) {
        this.type = type;
        this.checks = checks;
        this.window = window;
        this.width = width;
        this.height = height;
    }

    /**
     * The action's name, as a menu shows it.
     */
    public abstract String getName();

    public String getDescription() {
        return null;
    }

    public abstract String getDialogTitle();

    /**
     * Builds the content once the checks have passed and hands it, a DialogContent, to the
     * callback.
     */
    public abstract void execute(ResultCallback callback);

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Whether the window's close box closes the dialog; Cancel always does.
     */
    public boolean isClosable() {
        return false;
    }

    public boolean isResizable() {
        return false;
    }

    public Window getWindow() {
        return window;
    }

    @Override
    public void run() {
        DialogOpener.onUi(this::open);
    }

    private void open() {
        stage = DialogOpener.createStage(window, true, getDialogTitle());
        stage.setResizable(isResizable());
        Label heading = new Label(type);
        heading.setFont(Font.font(null, FontWeight.BOLD, 13));
        VBox rows = new VBox(8, heading);
        if (getDescription() != null) {
            rows.getChildren().add(new Label(getDescription()));
        }
        rows.setPadding(new Insets(15));
        Button cancel = new Button("Cancel");
        cancel.setCancelButton(true);
        cancel.setOnAction(e -> stage.close());
        HBox bar = new HBox(cancel);
        bar.setAlignment(Pos.CENTER_RIGHT);
        bar.setPadding(new Insets(10));
        BorderPane root = new BorderPane(rows);
        root.setBottom(bar);
        stage.setScene(new Scene(root, getWidth() > 0 ? getWidth() : -1, getHeight() > 0 ? getHeight() : -1));
        closeBox();
        stage.show();
        check(rows, cancel, 0);
    }

    private void closeBox() {
        if (!isClosable()) {
            stage.setOnCloseRequest(e -> e.consume());
        }
    }

    /**
     * Runs the check at index, and the next once it has passed; after the last, asks for the
     * content.
     */
    private void check(VBox rows, Button cancel, int index) {
        if (index == checks.size()) {
            execute(result -> DialogOpener.onUi(() -> showContent((DialogContent)result)));
            return;
        }
        CheckTask task = (CheckTask)checks.get(index);
        Label row = new Label(task.getMessage());
        row.setWrapText(true);
        rows.getChildren().add(row);
        boolean[] reported = new boolean[1];
        task.check((outcome, message) -> DialogOpener.onUi(() -> {
            if (reported[0] || !stage.isShowing()) {
                return;
            }
            reported[0] = true;
            row.setText(message);
            if (outcome == ActionPreconditionOutcome.PASS) {
                check(rows, cancel, index + 1);
            } else {
                row.setTextFill(Color.FIREBRICK);
                cancel.setText("Close");
            }
        }));
    }

    private void showContent(DialogContent content) {
        if (!stage.isShowing()) {
            return;
        }
        DialogProperties properties = new DialogProperties(getDialogTitle(), content);
        properties.setSize(getWidth(), getHeight());
        DialogOpener.present(stage, properties, null);
        closeBox();
        stage.setTitle(getDialogTitle());
        stage.sizeToScene();
        stage.centerOnScreen();
    }
}
