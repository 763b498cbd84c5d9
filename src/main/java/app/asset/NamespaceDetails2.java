/*
 * Renders a namespace's details and supplies its dialog, drag-and-drop and event hooks. For a
 * details pane, loadDetails expands the namespace and fetches it. buildDetailsView lays out a text
 * document of key-value rows plus optional sections and, when a quota exists, stacks a QuotaPane
 * above it. For a dialog, showDetailsDialog chains an AssetImportTask with NamespaceLoadTask,
 * which runs the namespace query, fetches the sink list and completes with a NamespaceMenu. All
 * layout uses one cached style sheet from defaultStyles.
 */
package app.asset;

import arc.gui.document.TextStyle;
import arc.mf.model.asset.access.AccessControlListCategory;
import arc.mf.model.quota.Quota;

import java.util.Date;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Window;

public class NamespaceDetails2 implements DocumentRenderer
{
    /**
     * Filled on the first defaultStyles call and reused after that.
     */
    private static StyleSheet styleCache;
    
    /**
     * The single shared instance; the private constructor allows no others.
     */
    public final static DocumentRenderer INSTANCE = new NamespaceDetails2();
    
    private NamespaceDetails2() {
    }
    
    @Override
    public TaskChain showDetailsDialog(Window window, Object target, 
            TaskCallback callback, boolean contextual) {

        // A contextual request gets no chain, and the caller receives null.
        if(contextual) {
            return null;
        }
        
        // target must be a List whose first element is an ItemNode wrapping a NamespaceRef. An
        // empty list or any other type fails here with an exception.
        NamespaceRef ns = (NamespaceRef)((ItemNode)((List)target).get(0)).getEntry();
        
        AssetImportTask lookupTask = new AssetImportTask(ns);
        // The namespace name is escaped with StringUtil.escape before being placed in single
        // quotes, giving namespace='<escaped name>'.
        AssetQuery2 query = new AssetQuery2("namespace='" + StringUtil.escape(ns.getName2()) +  "'");
        
        // Order matters: the import task runs first, and NamespaceLoadTask reads its value through
        // the chain's result as the MetadataFormHolder.
        return lookupTask.buildTask().then(new NamespaceLoadTask(this, query, window, ns, callback));
    }

    @Override
    public String describe(Object item) {
        // Expects a NamespaceRef; a name of /a/b gives namespace /a/b.
        return "namespace " + ((NamespaceRef)item).getName2();
    }

    @Override
    public boolean isExpandable(Object item) {
        return ((NamespaceRef)item).hasChildren();
    }

    void buildDetailsView(NamespaceDetails details, Object item, 
            DetailsSink pane, boolean dialog) {
        
        // A null details object shows the empty state for the item and builds nothing else.
        if(details == null) {
            pane.showEmpty(item);
            return;
        }
        
        StyleSheet styles = defaultStyles();
        TextStyle label = styles.getStyle("document.table.label");
        TextStyle value = styles.getStyle("document.table.value");
        TextStyle title = styles.getStyle("section.title");
        // A copy of the value style, made italic with indent 4, used for the description text.
        TextStyle italic = new TextStyle(value);
        italic.setStyles(new TextStyle.Style[] { TextStyle.Style.ITALIC });
        italic.setIndent(4);

        TextDocument builder = new TextDocument(styles);
        builder.setSpacing(0);
        TextColumn column = builder.addColumn();
        column.setPaddingTop(4);
        column.setPaddingLeft(10);
        
        KeyValueGrid matrix = column.addGrid(label, value);
        matrix.setGap(3);
       
        // The path row always appears; the spacer separates it from the optional date and user
        // rows.
        matrix.addRow("Namespace:", details.getPath());
        matrix.addSpacer(4);
        Date cdate = details.getCreateTime();
        if(cdate != null) {
            matrix.addRow("Created:", DateParser.format(cdate));
        }
        Date mdate = details.getModifyTime();
        if(mdate != null) {
            // The modified date is shown when a modifier is recorded or when it differs from the
            // creation date; equal dates with no modifier leave the row out.
            if(details.getModifier() != null || !ObjectUtil.isEqual(cdate, mdate)) {
                matrix.addRow("Modified:", DateParser.format(mdate));
            }
        }
        UserRef creator = details.getCreator();
        if(creator != null) {
            matrix.addRow("Created By:", UserDocumentRenderer.buildUserText(creator));
        }
        UserRef modifier = details.getModifier();
        if(modifier != null) {
            matrix.addRow("Modified By:", UserDocumentRenderer.buildUserText(modifier));
        }
        matrix.addSpacer(4);
        
        AssetModelRef dm = details.getModel();
        if(dm != null) {
            matrix.addRow("Model", dm.getName());
        }
        
        String desc = details.getDescription();
        if(desc != null) {
            TextColumn descb = column.addBlock();
            descb.setPaddingTop(4);
            descb.addText(title, "Description:");
            descb.addText(italic, desc);
        }
        
        // Each of these adds its own column to the document in this order: access controls,
        // visible-to actors, asset metadata, WORM policy. Each returns early when its data is
        // missing.
        addAccessControls(details, builder, styles);
        addVisibleTo(details, builder, styles);
        addAssetMetadata(details, builder, pane, styles);
        addWormPolicy(details, builder, styles);
        addPlaceholder(details, column, styles, () -> { });
        
        Node quota = buildQuotaNode(details);
        // Without a quota, the document is shown alone. With one, the pane must be a DetailsPane,
        // because the VBox width is bound to the pane width minus 15; a width of 500 gives 485.
        if(quota == null) {
            pane.show(item, builder.getNode());
        } else {
            VBox vbox = new VBox();

            DetailsPane dp = (DetailsPane)pane;
            vbox.prefWidthProperty().bind(dp.widthProperty().subtract(15));
            vbox.getChildren().add(quota);
            vbox.getChildren().add(builder.getNode());
            
            pane.show(item, vbox);
            NodeStyler.applyStyle(vbox);
        }
    }

    @Override
    public void loadDetails(Object item, final DetailsSink pane, boolean contextual) {
        // item must be a NamespaceRef. The namespace is expanded before the fetch; results go to
        // ResolveNamespaceHandler and failures to ResolveErrorHandler, each given this renderer,
        // the namespace, the item and the pane.
        final NamespaceRef namespace = (NamespaceRef)item;
        
        namespace.expand();

        namespace.fetch(new ResolveNamespaceHandler(this, namespace, item, pane, contextual), new ResolveErrorHandler(this, namespace, pane, item));
    }
    
    private Node buildQuotaNode(NamespaceDetails details) {
        Quota quota = details.getQuota();
        // No quota means no QuotaPane, so buildDetailsView shows the document alone.
        if(quota == null) {
            return null;
        }
        return new QuotaPane(quota);
    }

    private void addAssetMetadata(NamespaceDetails details, TextDocument builder, DetailsSink pane, StyleSheet styles) {
        
        XmlElement doc = details.getAssetMeta();
        // A missing document, or one without children, adds no section.
        if(doc == null || !doc.hasChildren()) {
            return;
        }
        
        TextStyle title = styles.getStyle("section.title");
        TextColumn block = builder.addColumn();
        block.setPaddingLeft(4);
        block.setPaddingTop(10);
        
        List<XmlElement> els = doc.getChildren();
        
        TextColumn trow = block.addBlock();
        trow.addText(title, "Asset Metadata:");
        
        // Each child element is mapped through ResultTransformer and all are resolved together.
        // The heading is added now, while MetadataResolveHandler receives the block, styles and
        // document to fill when the resolver's then callback runs.
        DocumentSet resolver = DocTypeRegistry.resolveAll(CollectionUtils.map(els, new ResultTransformer(this)));
        resolver.then(new MetadataResolveHandler(this, details, block, styles, doc));
    }
    
    private void addWormPolicy(NamespaceDetails details, TextDocument builder, StyleSheet styles) {
        
        WormStatePolicy policy = details.getWormPolicy();
        if(policy == null) {
            return;
        }
        
        TextStyle label = styles.getStyle("document.table.label");
        TextStyle value = styles.getStyle("document.table.value");
        TextStyle title = styles.getStyle("section.title");
        
        TextColumn block = builder.addColumn();
        block.setPaddingLeft(4);
        block.setPaddingTop(10);
        block.addText(title, "Member WORM Policy:");
        KeyValueGrid matrix = block.addGrid(label, value);
        matrix.setGap(3);
        
        // The trigger is shown as its enum name in lower case; boolean fields print as true or
        // false.
        matrix.addRow("Trigger: ", policy.getTrigger().name().toLowerCase());
        matrix.addRow("Must Have Content: ", Boolean.toString(policy.isMustHaveContent()));
        
        matrix.addRow("Apply to Collections: ", Boolean.toString(policy.isApplyToCollections()));
        
        matrix.addRow("Can Alter If: ", policy.getCanAlterIf().nameToString());
        matrix.addRow("Can Move: ", Boolean.toString(policy.isCanMove()));
        matrix.addRow("Destroy on Expiry: ", Boolean.toString(policy.isDestroyOnExpiry()));
        matrix.addRow("Can Add Versions: ", Boolean.toString(policy.isCanAddVersions()));
        matrix.addRow("Min Content Copies: ", Integer.toString(policy.getMinContentCopies()));
        matrix.addRow("Applies To: ",  policy.getAppliesTo().getNames().toString());
        int retention = policy.getRetention();
        // Retention is listed only for values of 0 or more, so 30 shows 30 days; -1 omits the row.
        if(retention > -1) {
            matrix.addRow("Retention: ", Integer.toString(retention) + " days");
        }
    }
    
    private void addAccessControls(NamespaceDetails details, TextDocument builder, StyleSheet styles) {
        
        // hasAcl gates the whole section; if it is true but getAcl returns null, only the heading
        // is shown.
        if(!details.hasAcl()) {
            return;
        }
        
        TextStyle label = styles.getStyle("document.table.label");
        TextStyle value = styles.getStyle("document.table.value");
        TextStyle title = styles.getStyle("section.title");
        
        TextColumn block = builder.addColumn();
        block.setPaddingLeft(4);
        block.setPaddingTop(10);
        block.addText(title, "Access Controls:");
        
        List<AccessRecord> acl = details.getAcl();
        if(acl != null) {
            for(AccessRecord record : acl) {
                
                // The heading for each record is the actor type and name followed by a colon, with
                // (exclusive) added for exclusive records, as in <type> <name>: (exclusive).
                String actorDesc = record.getActorType() + " " + record.getActorName() + ":";
                if(record.isExclusive()) {
                    actorDesc = actorDesc + " (exclusive)";
                }
                
                TextColumn actorCol = block.addBlock();
                actorCol.setPaddingTop(5);
                actorCol.setPaddingLeft(5);
                HBox actorRow = new HBox(new Node[] {
                        new ImageView(Icons.ACL.getImage(16, 16)),
                        new StyledCell(title, new Text(actorDesc)).getNode()
                });
                
                actorCol.addChild(new StyledCell(actorRow));
                
                TextColumn matrixCol = actorCol.addBlock();
                matrixCol.setPaddingTop(30);
                KeyValueGrid matrix = matrixCol.addGrid(label, value);
                matrix.setGap(3);
                
                // A category row appears only when its entry list is non-null; an empty list still
                // gets a row, reading NONE from joinAclNames.
                List<Permission> entries = record.getEntries(AccessControlListCategory.NAMESPACE);
                if(entries != null) {
                    matrix.addRow("Namespace", joinAclNames(entries));
                }
                
                entries = record.getEntries(AccessControlListCategory.ASSET);
                if(entries != null) {
                    matrix.addRow("Asset", joinAclNames(entries));
                }
                
                entries = record.getEntries(AccessControlListCategory.ASSET_CONTENT);
                if(entries != null) {
                    matrix.addRow("Content", joinAclNames(entries));
                }
            }
        }
    }
    
    /**
     * Joins permission names with a comma and a space. For example, read and modify give read,
     * modify; a single name is returned as it is; an empty list gives NONE. The flag becomes true
     * after the first name, so the separator goes before each later name.
     */
    private static String joinAclNames(List<Permission> perms) {
        String s = null;
        boolean first = false;
        
        for(Permission p : perms) {
            String name = p.getName();
            if(first) {
                s = s + ", ";
            }
            if(s == null) {
                s = name;
            } else {
                s = s + name;
            }
            first = true;
        }
        
        if(s == null) {
            s = "NONE";
        }
        
        return s;
    }
    
    private void addVisibleTo(NamespaceDetails details, TextDocument builder, StyleSheet styles) {
        
        List<ActorDescribeRequest> actors = details.getActors();
        // An actor list that CollectionUtil.isEmpty reports as empty adds no section.
        if(CollectionUtil.isEmpty(actors)) {
            return;
        }
        
        TextStyle label = styles.getStyle("document.table.label");
        TextStyle value = styles.getStyle("document.table.value");
        TextStyle title = styles.getStyle("section.title");
        
        TextColumn block = builder.addColumn();
        block.setPaddingLeft(4);
        block.setPaddingTop(10);
        block.addText(title, "Visible To:");
        KeyValueGrid matrix = block.addGrid(label, value);
        matrix.setGap(3);
        for(ActorDescribeRequest actor : actors) {
            TextColumn actorBlock = builder.addColumn();
            actorBlock.setPaddingTop(20);
            actorBlock.setPaddingLeft(5);
            // Each actor adds one row to the single grid, keyed by StringUtil.capitalize of its
            // type, with the actor name as the value.
            matrix.addRow(StringUtil.capitalize(actor.getType()), actor.getName());
        }
    }
    
    private void addPlaceholder(NamespaceDetails details, TextColumn root, StyleSheet styles, ChangeListener2 listener) {
    }

    @Override
    public DropValidator createRenderer(Object item) {
        // A drop target exists only for a NamespaceRef or a NamespaceNode, which is unwrapped to
        // its namespace; any other item gets null.
        if(item instanceof NamespaceRef) {
            return new DropMoveHandler((NamespaceRef)item);
        }
        if(item instanceof NamespaceNode) {
            return new DropMoveHandler(((NamespaceNode)item).getNamespace());
        }
        return null;
    }

    @Override
    public DragLabel createDecorator(Object item) {
        // Every item gets the same Collection label with empty text.
        return new DragLabel("Collection", new Text());
    }
    
    private static StyleSheet defaultStyles() {
        // Built once; later calls return the cached sheet, including the section.title style added
        // over the defaults.
        if(styleCache != null) {
            return styleCache;
        }
        StyleSheet styleSheet = new DerivedStyleSheet(StyleSheet.defaults());
        
        TextStyle def = new TextStyle();
        def.setStyles(new TextStyle.Style[] { TextStyle.Style.BOLD });
        def.setMarginLeft(0);
        def.setMarginTop(4);
        def.setMarginBottom(2);
        
        // section.title is bold, with left margin 0 and line spacing 2; it is the only style added
        // to the sheet here.
        TextStyle sectionTitle = new TextStyle();
        sectionTitle.setStyles(new TextStyle.Style[] { TextStyle.Style.BOLD });
        sectionTitle.setMarginLeft(0);
        sectionTitle.setLineSpacing(2);
        styleSheet.addStyle("section.title", sectionTitle);
        styleCache = styleSheet;
        return styleSheet;
    }

    @Override
    public Disposable createEditor(Object item, Refresher host) {
        // item must be a NamespaceRef; the registration is built from that namespace and the host.
        return new NamespaceEventRegistration((NamespaceRef)item, host);
    }
}
