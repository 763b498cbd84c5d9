/*
 * UI-side step for MetadataResolveHandler: passes the handler's column, style sheet and
 * parameters, plus the loaded document set, to AssetInfoRenderer.
 */
package app.asset;

class MetadataResolveTask extends Action
    {
    @Override
    public void run()
        {
        AssetInfoRenderer.addMetadataElementsWithLinks(owner.metadata,owner.parent,
                        owner.params,event);
        }

    MetadataResolveTask(MetadataResolveHandler owner,DocumentSet event)
        {
        this.owner=owner;
        this.event=event;
        }

    final DocumentSet event;
    final MetadataResolveHandler owner;
    }
