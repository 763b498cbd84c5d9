/*
 * Offers to send a namespace's content to a sink after a permission check. execute hands the
 * callback a SendToSinkTask built from the dialog's window, the namespace and the sink collection.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

import javafx.stage.Window;

public class SendToSinkDialog extends TitledCheckDialog
   {
   @Override
   public String getName()
     {
     return "Send to Sink";
     }

    @Override
    public boolean isClosable()
        {
        return true;
        }

   @Override
   public String getDialogTitle()
      {
      return "Send to Sink from namespace "+namespace.getName();
      }

   @Override
   public void execute(ResultCallback callback)
      {
      callback.accept(new SendToSinkTask(getWindow(),null,namespace,null,
            collection));
      }

   public SendToSinkDialog(Window w,NamespaceRef namespace,Collection collection)
      {
      // The dialog opens at 1100 by 650 with a single precondition, the access check below.
      super("Namespace",CollectionUtil.listOf(new CheckTask[] { createAccessPrecondition(namespace) }),w,1100,650);

      this.collection=collection;
      this.namespace=namespace;
      }

   private static CheckTask createAccessPrecondition(NamespaceRef namespace)
      {
      // Both content access and asset access are needed, checked against the asset get and sink
      // send services.
      List permissions=CollectionUtil.listOf(new Permission[] { NamespaceDetails.accessAssetContent,
            NamespaceDetails.accessAssets });

      List services=CollectionUtil.listOf(new PermissionSource[] { AssetServices.assetGet,
            AssetServices.sinkSend });

      return new PermissionCheckTask(namespace,"Checking can access..",services,permissions);
      }
   
   private NamespaceRef namespace;
   private Collection collection;
   }
