/*
 * Builds and shows the download-as-archive dialog: a form with read-only size and count fields, a
 * download directory and an archive format. Building the form starts a server-side sum of content
 * sizes over the query. SizeResultHandler feeds the result to onSizeResult, which clears the
 * calculating flag, wakes the listeners and fills in the fields. ArchiveSizeProvider reads the
 * calculating and nothingToDownload flags to decide what selection the dialog offers. On OK, the
 * chosen directory and format become a file that is submitted as an ArchiveDownloadTask.
 */
package app.asset;

import arc.gui.dialog.DialogProperties;
import arc.gui.form.Form;
import arc.mf.dtype.StringType;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.Window;

public class ArchiveDownloadDialog extends DialogContent implements DialogOkHandler
    {
    @Override
    public Node getNode()
        {
        return form.getNode();
        }

    public ArchiveDownloadDialog(String selectionDescription,AssetQuery2 query,
            String baseName)
        {
        source=query;
        archiveBaseName=baseName;

        buildForm(selectionDescription);
        }

    protected void buildForm(String selectionDescription)
        {
        form=new Form();

        sizeField=new FormItem2("Size",new StringType(10),"The size of the content",1,1);
        sizeField.setReadOnly();
        sizeField.setValue("calculating ...");

        countField=new FormItem2("Count",new StringType(10),"The number of items",1,1);
        countField.setReadOnly();
        countField.setValue("calculating ...");

        directoryField=new FormItem2("Directory",new DirectoryType(true,true,true),
                "The download location",1,1);
        directoryField.addListener(new ClearSizeAction(this));

        // The directory stored by onOk through DownloadLocation.set is read back here and used as
        // the default when one exists.
        File directory=DownloadLocation.get();

        if (directory!=null)
            directoryField.setValue(directory);

        formatField=new FormItem2("Archive format",
                new ListValueSource(ArchiveFormat.FORMATS),"Archive format",0,1);
        formatField.setValue(ArchiveFormat.FORMATS[0]);

        form.add(sizeField);
        form.add(countField);
        form.add(directoryField);
        form.add(formatField);

        // calculating must be set before the size request and the selection provider, so
        // getSelection reports progress until onSizeResult clears it.
        calculating=true;
        calculateSize(source);
        setSelection(new ArchiveSizeProvider(this));
        }

    @Override
    public void onOk(BooleanCallback callback)
        {
        File directory=(File)directoryField.getValue();

        DownloadLocation.set(directory);

        // The file name is the base name plus the lower-cased extension: with base name "photos"
        // and extension "ZIP" the file is photos.zip, while the task still gets the extension as
        // returned.
        String ext=ArchiveFormat.extensionFor((String)formatField.getValue(),0);
        File file=new File(directory,archiveBaseName+"."+ext.toLowerCase());

        TaskManager.submit(new ArchiveDownloadTask(file,source,ext,false));
        callback.onResult(true);
        }

    private void calculateSize(AssetQuery2 source)
        {
        // With no source query, no query elements are written and the request only asks for the
        // sum of content/size.
        XmlWriter query=Session.newServerRequest();

        if (source!=null)
            {
            source.write(query);
            }

        query.add("action","sum");
        query.add("xpath","content/size");
        AssetServices.query.invoke(query.build(),
                new SizeResultHandler(this)).execute();
        }

    /**
     * Both flags are updated before the listeners run, so getSelection sees the final state; a
     * count of 0 leaves the dialog reporting nothing to download.
     */
    void onSizeResult(long bytes,long count)
        {
        if (count==0)
            nothingToDownload=true;
        calculating=false;
        listeners.execute();

        UiTaskRunner.run("Asset archive download GUI",new DownloadProgressTask(
                this,bytes,count));
        }

    public static void showDialog(WindowSource ws,String selectionDescription,
            AssetQuery2 query,String baseName)
        {
        // A null window source gives the dialog no owner window.
        Window w=(ws==null) ? null : ws.getWindow();
        ArchiveDownloadDialog dialog=new ArchiveDownloadDialog(
                selectionDescription,query,baseName);
        DialogProperties properties=new DialogProperties("Download as Archive",
                dialog);

        properties.setOwner(w);
        properties.setSize(400,200);
        properties.setCancelText("Cancel");
        properties.setOkText("Download as Archive");
        properties.setOkHandler(new ArchiveDialogSaver(dialog));
        DialogOpener.open(properties);
        }

    TaskExecutor listeners=new TaskExecutor();
    boolean calculating;
    boolean nothingToDownload;
    long downloadedBytes;
    long totalBytes;
    private AssetQuery2 source;
    private String archiveBaseName;
    FormItem2 sizeField;
    FormItem2 countField;
    FormItem2 directoryField;
    private FormItem2 formatField;
    Form form;
    }
