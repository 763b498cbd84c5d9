/*
 * Builds the context menu for a namespace, choosing entries by how many items the selection source
 * holds. With more than one item, the create, rename and import-service entries are plain
 * MenuEntry labels instead of actions; otherwise the real actions are added. Copy, delete and
 * export always receive the selected items. The import dialog appears only for exactly one item,
 * and send-to-sink only when sinks exist.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javafx.stage.Window;

public class NamespaceMenu extends ContextMenu
    {
    public NamespaceMenu(Window w,NamespaceRef namespace,
            MetadataFormHolder model,
            List importServices,Collection sinks,
            ItemSource selectionSource,AssetQuery2 selectionQuery)
        {
        super(namespace);
        List items=null;

        if (selectionSource!=null)
            items=selectionSource.getItems();

        int count=CollectionUtil.size(items);
        // Selecting three items, for example, gives count 3. The create and rename entries become
        // labels and each import service is listed by its label; no import dialog is added, since
        // count is not 1.
        if (count>1)
            {
            add(new MenuEntry("Create Sub-Namespace",null,false));
            add(new MenuEntry("Create Collection Asset",null,false));
            }
        else
            {
            add(new CreateSubNamespaceAction(w,namespace));
            add(new CreateCollectionDialog(w,namespace));
            }

        if (count>1)
            {
            add(new MenuEntry("Rename Namespace",null,false));

            if (importServices!=null)
                {
                add(MenuSeparator.INSTANCE);

                for (Iterator ii=importServices.iterator();ii.hasNext();)
                    {
                    Service service=(Service)ii.next();
                    add(new MenuEntry(service.getLabel(),null,false));
                    }
                }
            }
        else
            {
            add(new RenameNamespaceAction(w,namespace));
            }

        add(MenuSeparator.INSTANCE);

        add(new AssetCopyAction(w,namespace,items));        // items selected
        add(new AssetDeleteAction(w,namespace,items));          // items selected
        add(new AssetLinkAction(w,namespace));
        add(new CreateUploadShareAction(w,namespace));

        add(MenuSeparator.INSTANCE);

        if (count==1)
            {
            add(new AssetImportDialog(w,namespace,null,null,model));
            }

        if (CollectionUtil2.isNotEmpty(sinks))
            add(new SendToSinkDialog(w,namespace,sinks));

        add(new AssetExportAction(w,namespace,items));          // items selected
        }
    }
