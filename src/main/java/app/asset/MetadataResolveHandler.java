/*
 * Waits for a metadata document set to load. It then schedules a UI task, labelled with the
 * entity's path, that renders the metadata elements with links into the given column and style
 * sheet.
 */
package app.asset;

class MetadataResolveHandler implements DocumentSetListener
    {
    MetadataResolveHandler(NamespaceDetails2 factory,NamespaceDetails entity,
            TextColumn metadata,StyleSheet parent,XmlElement params)
        {
        this.factory=factory;
        this.entity=entity;
        this.metadata=metadata;
        this.parent=parent;
        this.params=params;
        }

    @Override
    public void onLoaded(DocumentSet ee)
        {
        UiTaskRunner.run("Metadata resolve handler for "+entity.getPath(),
                new MetadataResolveTask(this,ee));
        }

    final NamespaceDetails2 factory;
    final NamespaceDetails entity;
    final TextColumn metadata;
    final StyleSheet parent;
    final XmlElement params;
    }
