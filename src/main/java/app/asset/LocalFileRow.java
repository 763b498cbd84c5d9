/*
 * Holds the display state of one local file: a count text, a formatted size text, a symlink status
 * text and copy progress counters. setFile derives the count and size from the file and resets
 * progress. The setters keep each Text node in step with its number. Symbolic links are shown with
 * size 0 and status Yes.
 */
package app.asset;

import arc.mf.client.file.LocalFile;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.text.Text;

public class LocalFileRow {

    private LocalFile file;

    /**
     * Shows fileCount, not a byte size; getCountNode returns it and setFileCount updates both the
     * number and the text.
     */
    private Text sizeText;
    private Text sizeTextFormatted;
    /**
     * refreshStatus fills this with Yes or No, depending on symlink.
     */
    private Text statusText = new Text();
    private long fileCount;
    private long byteSize;
    private long bytesCopied;
    private long progress;
    private boolean selected;
    private boolean symlink;
    private ItemTask task;
    private TaskExecutor listeners = new TaskExecutor();
    private ConfigSource stateSource = EmptySelection.INSTANCE;
    private LocalFileRow parentRow;
    
    public LocalFileRow(LocalFile file) {
        this.file = file;
        setFile(this.file);
    }
    
    /**
     * A plain file counts as 1 file with its own length; anything else starts at 0 files and 0
     * bytes. bytesCopied always starts at 0.
     */
    public void setFile(LocalFile file) {
        this.fileCount = file.isFile() ? 1 : 0;
        this.bytesCopied = 0;
        this.byteSize = file.isFile() ? file.getLength() : 0;

        this.sizeText = new Text(String.valueOf(fileCount));
        // The file must be a LocalFileImpl; any other LocalFile fails at this cast.
        Path path = ((LocalFileImpl)file).getFile().toPath();
        // A symlink's size is forced to 0 whatever getLength returned, so 4096 becomes 0, and the
        // row is marked as a link before the size text is built.
        if(Files.isSymbolicLink(path)) {
            this.byteSize = 0;
            this.symlink = true;
        }
        this.sizeTextFormatted = new Text(IconLookup.formatSize(byteSize));
        this.progress = 0;
        refreshStatus();
    }

    public LocalFile getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public Node getCountNode() {
        return sizeText;
    }

    public long getCopiedBytes() {
        return bytesCopied;
    }

    /**
     * Only the counter changes; no Text node shows the copied bytes.
     */
    public void setBytesCopied(long size) {
        this.bytesCopied = size;
    }

    public void setFileCount(long count) {
        fileCount = count;
        sizeText.setText(String.valueOf(count));
    }

    public Node getSizeNode() {
        return sizeTextFormatted;
    }

    public long getByteSize() {
        return byteSize;
    }

    /**
     * Keeps the number and its text in step; for example, setByteSize(2048) stores 2048 and shows
     * IconLookup.formatSize(2048).
     */
    public void setByteSize(long size) {
        this.byteSize = size;
        sizeTextFormatted.setText(IconLookup.formatSize(size));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPathText() {
        return getPath();
    }

    public Node getColumnNode(int column) {
        return file.getColumnNode(column);
    }

    public void setTask(ItemTask task) {
        this.task = task;
    }

    public ItemTask getTask() {
        return task;
    }

    public ConfigSource getSelectionState() {
        return stateSource;
    }

    public void addListener(ChangeListener2 listener) {
        listeners.addListener(listener);
    }
    
    public void refreshStatus() {
        String status;
        if(symlink) {
            status = "Yes";
        } else {
            status = "No";
        }
        statusText.setText(status);
    }

    public boolean isSymbolicLink() {
        return symlink;
    }

    public LocalFileRow getParentRow() {
        return parentRow == null ? null : parentRow;
    }
}
