/*
 * Renders an asset's details as a JavaFX view. The view holds identity and naming rows, type, tags
 * and model, times and users, and the description, followed by optional sections for content,
 * link, geographic shape, member statistics, metadata, access controls, visibility and worm state.
 * renderInto passes an AssetRenderAction and an AssetRenderHandler to asset.fetch. populateTable
 * builds a TextDocument from the asset's referent record, and addContainer shows it on the
 * DetailsSink inside a VBox, preceded by a quota pane when one applies. A single style sheet is
 * built on first use and cached in a static field. Each section helper returns early when its data
 * is absent, so only the sections that apply appear.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.gui.document.TextStyle;
import arc.mf.dtype.CiteableId;
import arc.mf.model.asset.AssetContent;
import arc.mf.model.asset.access.AccessControlListCategory;
import arc.mf.model.asset.document.MetadataDocument;
import arc.mf.model.geo.GeoShape;
import arc.mf.model.quota.Quota;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Window;

public class AssetInfoRenderer implements Renderer {

    /**
     * Built with the private constructor, so assetResolver stays null and createLink on this
     * instance returns null through createAssetLink.
     */
    public static final Renderer INSTANCE = new AssetInfoRenderer();

    /**
     * Cache filled by the first buildStyleSheet call and returned unchanged by every later call.
     */
    private static StyleSheet styleSheet = null;
    public static Object lock = new Object();

    /**
     * Read only by createLink; null unless the public constructor supplied a resolver.
     */
    private AssetResolver assetResolver;

    private AssetInfoRenderer() { }

    public AssetInfoRenderer(AssetResolver resolver) {
        this.assetResolver = resolver;
    }

    @Override
    public TaskChain buildPane(final Window w,
                               final Object source,
                               final PaneOptions options,
                               boolean showToolbar) {
        final Asset2 asset = (Asset2) source;
        return asset.buildTask().send(
                new AssetPaneBuilder(this, source, w, options, showToolbar));
    }

    @Override
    public String describe(Object source) {
        Asset2 asset = (Asset2) source;
        return "asset " + asset.getId2() + " [" + asset.getVersion() + "]";
    }

    @Override
    public boolean isReady(Object source) {
        return ((Asset2) source).isResolved();
    }

    /**
     * The first call derives a sheet from StyleSheet.defaults() and adds two bold styles.
     * "section.title" gets 4 bottom padding and a 2 bottom margin, and "element.name" gets 2 right
     * padding. Later calls return the cached sheet. The table, xml and paragraph style names read
     * elsewhere in this class are not added here.
     */
    private static StyleSheet buildStyleSheet() {
        if (styleSheet != null) {
            return styleSheet;
        }

        DerivedStyleSheet sheet = new DerivedStyleSheet(StyleSheet.defaults());


        TextStyle sectionTitle = new TextStyle();
        sectionTitle.setStyles(TextStyle.Style.BOLD);
        sectionTitle.setPaddingTop(0);
        sectionTitle.setPaddingBottom(4);
        sectionTitle.setMarginBottom(2);
        sheet.addStyle("section.title", sectionTitle);

        TextStyle elementName = new TextStyle();
        elementName.setStyles(TextStyle.Style.BOLD);
        elementName.setPaddingTop(0);
        elementName.setPaddingRight(2);
        sheet.addStyle("element.name", elementName);

        // The sheet is cached only after both styles are in it, so a cached sheet always carries
        // them.
        styleSheet = sheet;
        return sheet;
    }

    @Override
    public void renderTo(Object source, final DetailsSink t,
                         boolean showToolbar) {
        renderInto(source, t, showToolbar);
    }

    /**
     * Casts the source to Asset2 and hands the sink, source and asset to the fetch action and
     * handler; nothing is shown on the sink directly here.
     */
    public static void renderInto(Object source, final DetailsSink t,
                                  boolean showToolbar) {
        final Asset2 asset = (Asset2)source;

        asset.fetch(new AssetRenderAction(t, source, asset), new AssetRenderHandler(asset, t));
    }

    /**
     * Builds the document in a fixed order. Four-pixel spacers separate the groups: identifiers;
     * name and paths; type, tags and model; times and users. The description, the content section
     * and the remaining sections follow, and addContainer puts the result on the sink. docType
     * feeds the model binder and docs feeds the metadata links. asset.getReferent() must be a
     * non-null Asset, or the cast or the first getId call fails.
     */
    public static void populateTable(DetailsSink t,
                                     Asset2 asset,
                                     DocType docType,
                                     DocumentSet docs,
                                     Asset parent) {
        // aParent is the record of the rendered asset itself, taken from asset.getReferent(). The
        // parent parameter is a different asset and is read only for the Parent Path row.
        final Asset aParent = (Asset) asset.getReferent();
        // The first call anywhere fills the shared cache.
        final StyleSheet sheet = buildStyleSheet();

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle sectionTitle = sheet.getStyle("section.title");

        // Copies the value style and adds italic with 4 left padding; used only for the
        // description text.
        TextStyle noteStyle = new TextStyle(valueStyle);
        noteStyle.setStyles(TextStyle.Style.ITALIC);
        noteStyle.setPaddingLeft(4);

        TextDocument d = new TextDocument(sheet);
        d.setSpacing(0);

        TextColumn c = d.addColumn();
        c.setPaddingTop(4);
        c.setPaddingLeft(10);

        KeyValueGrid table = c.addGrid(labelStyle, valueStyle);
        table.setGap(3);

        // Always added. For example, id 42 at version 3 shows "42 [3]".
        table.addRow("Identifier:",
                aParent.getId().toString() + " [" + aParent.getVersion() + "]");
        CiteableId cid = aParent.getCiteableId();
        if (cid != null) {
            table.addRow("Citeable Id:", cid.toString());
        }
        // Adds one row per alternate id, labelled with that id's name, e.g. "Alternate Id [x]:".
        Collection<AlternateId> altIds = aParent.getAlternateIds();
        if (CollectionUtil2.isNotEmpty(altIds)) {
            for (AlternateId altId : altIds) {
                table.addRow("Alternate Id [" + altId.getName() + "]:", altId.getValue());
            }
        }
        HierarchicalId hId = aParent.getHierarchicalId();
        if (hId != null) {
            // The hierarchical id is labelled as the record this asset replicates.
            table.addRow("Replica of:", hId.toString());
        }

        table.addSpacer(4);

        if (aParent.getName() != null) {
            table.addRow("Name:", aParent.getName());
        }

        // Added unconditionally, unlike Name above it.
        table.addRow("Path:", aParent.getPath());

        // Shown only when a parent was passed and that parent is unique-name-indexed.
        if (parent != null && parent.isUniqueNameIndexed()) {
            table.addRow("Parent Path:", parent.getPath());
        }

        NamespaceRef namespace = aParent.getNamespace();
        if (namespace != null) {
            ValueText t2 = new ValueText(namespace.getName2());
            // The namespace name doubles as the value's help text.
            HelpUtil.attachHelp(t2, namespace.getName2());
            table.addRow("Namespace:", t2);
        }

        MimeTypeDescribeRequest type = aParent.getType();
        List<AssetSummary> tags = aParent.getTags();
        AssetModelEntity model = aParent.getModel();

        // The group spacer is added once when any of type, non-empty tags or model exists. A
        // non-null but empty tag list adds no spacer here but still adds an empty Tags row below,
        // because that check is only for null.
        if (type != null || CollectionUtil.isNotEmpty(tags) || model != null) {
            table.addSpacer(4);
        }

        if (type != null) {
            table.addRow("Type:", new ValueText(type.getType()));
        }

        if (tags != null) {
            // Tag chips wrap across lines with 4-pixel gaps in both directions.
            FlowPane fp = new FlowPane();
            fp.setHgap(4);
            fp.setVgap(4);

            // Tags
            for (AssetSummary tag : tags) {
                // Each tag name is padded by 2 and placed in a bordered, rounded, grey StackPane
                // that gets its own padding of 0 top, 4 sides and 2 bottom.
                Text tt = new Text(tag.getName());
                LayoutHelper.padded(tt, 2);
                StackPane cb = new StackPane(tt);
                cb.setStyle("-fx-background-color: #eee;  -fx-border-color: #000000; " +
                        "-fx-border-width: 1px; -fx-border-radius: 5px; -fx-border-radius: 5px;");
                LayoutHelper.applyPadding(cb, new Insets(0, 4, 2, 4));

                // Binds the tag to its text node through an ElementNodeSink, passing null as the
                // first argument.
                new TagBinder(tag).bind(null, new ElementNodeSink(tt));

                new AssetTracker(asset);

                fp.getChildren().add(cb);
            }
            table.addRow("Tags:", fp);
        }

        if (model != null) {
            // The model's qualified name is shown, and the docType parameter is bound to that
            // text.
            Text modelT = new Text(model.getQualifiedName());
            new DocTypeBinder(docType).bind(null, new ElementNodeSink(modelT));
            table.addRow("Model:", modelT);
        }

        // Always added, so the time group starts with a spacer even when the group above was
        // skipped.
        table.addSpacer(4);

        Date cTime = aParent.getCreateTime();
        if (cTime != null) {
            table.addRow("Created:", DateParser.format(cTime));
        }

        Date mTime = aParent.getModifyTime();
        if (mTime != null) {
            // Modified appears when there is a modifier or when the modify time differs from the
            // create time. Equal times with no modifier add no row.
            if (aParent.getModifier() != null || !ObjectUtil.isEqual(cTime, mTime)) {
                table.addRow("Modified:", DateParser.format(mTime));
            }
        }

        UserRef creator = aParent.getCreator();
        if (creator != null) {
            // Creator and modifier both render through UserDocumentRenderer.buildUserText.
            Node n = UserDocumentRenderer.buildUserText(creator);
            table.addRow("Created By:", n);
        }

        UserRef modifier = aParent.getModifier();
        if (modifier != null) {
            Node n = UserDocumentRenderer.buildUserText(modifier);
            table.addRow("Modified By:", n);
        }

        if (aParent.getDescription() != null) {
            // A separate block with 4 left and 8 top padding holds the title and the italic
            // description.
            TextColumn dc = c.addBlock();
            dc.setPaddingLeft(4);
            dc.setPaddingTop(8);
            dc.addBlock(sectionTitle, "Description:");

            dc.addBlock(noteStyle, aParent.getDescription());
        }

        // Content information
        if (aParent.getContent() != null && ! aParent.isSymlink()) {
            // Symlinks skip this section; addLinkSection below falls back to their content when
            // they have no link referent.
            addContentSection(c.addBlock(), aParent.getContent(), aParent.getCreateTime(), sheet);
        }

        // The call order sets the section order: link, geo, statistics, metadata, asset ACLs,
        // member ACLs, visibility and worm state.
        addLinkSection(aParent, d, sheet);

        addGeoSection(aParent, d, sheet);

        addMemberStatistics(aParent, d, sheet);

        addMetadataSection(aParent, docs, d, sheet);

        addAssetAccessControls(aParent, d, sheet);

        addMemberAccessControls(aParent, d, sheet);

        addVisibleTo(aParent, d, sheet);

        addWormState(aParent, d, sheet);

        // Runs last so the document has every section before its node is placed in the container
        // and shown.
        addContainer(t, asset, d);
    }

    /**
     * Re-reads the referent for the quota lookup, stacks the optional quota pane above the
     * document node, and shows the box on the sink for this asset.
     */
    private static void addContainer(DetailsSink t, Asset2 asset,
                                     TextDocument doc) {
        Asset a = (Asset) asset.getReferent();

        VBox v = new VBox();

        DetailsPane rt = (DetailsPane) t;
        // The box tracks the target width less 15, e.g. an 800 wide target gives a 785 wide box.
        // The target must be a DetailsPane, or the cast throws.
        v.prefWidthProperty().bind(rt.widthProperty().subtract(15));

        // Null when the asset has no collection or the collection has no quota; only then is the
        // quota pane left out.
        Node n = createQuotaView(a);
        if (n != null) {
           v.getChildren().add(n);
        }

        n = doc.getNode();
        v.getChildren().add(n);

        // The asset is passed along with the box so the sink gets both.
        t.show(asset, v);
    }

    /**
     * No section when the asset has no meta element or its children list is null. An empty but
     * non-null list still adds the "Metadata:" heading with nothing under it.
     */
    private static void addMetadataSection(Asset a, DocumentSet docs,
                                           ColumnHost dtn, StyleSheet sheet) {
        XmlElement vel = a.getMeta();
        if (vel == null) {
            return;
        }

        List<XmlElement> e = vel.getChildren();
        if (e == null) {
            return;
        }

        TextStyle heading = sheet.getStyle("section.title");

        TextColumn mdc = dtn.addColumn();
        mdc.setPaddingLeft(4);
        mdc.setPaddingTop(10);
        mdc.addBlock(heading, "Metadata:");

        addMetadataElementsWithLinks(mdc, sheet, vel, docs);
    }

    /**
     * Only symlinks get this section. The link referent's type and referent are preferred;
     * otherwise the content's logical type and URL path are used. With neither, the heading and an
     * empty grid remain.
     */
    private static void addLinkSection(Asset a, ColumnHost d,
                                       StyleSheet sheet) {
        if (!a.isSymlink()) {
            return;
        }

        TextStyle heading = sheet.getStyle("section.title");
        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");

        TextColumn c = d.addColumn();

        c.addBlock(heading, "Link:");
        c.setPaddingTop(10);
        c.setPaddingLeft(4);
        TextColumn mdc = c.addBlock();
        mdc.setPaddingTop(4);

        KeyValueGrid table = mdc.addGrid(labelStyle, valueStyle);
        table.setGap(3);

        AssetReferent ar = a.getLink();
        AssetContent ac = a.getContent();
        if (ar != null) {
            table.addRow("Type: ", ar.getType().getType());
            table.addRow("Referent: ", ar.getReferent());
        } else if (ac != null) {
            table.addRow("Type: ", ac.getLogicalType().getType());
            table.addRow("Referent: ", ac.getUrl().getPath());
        }
    }

    /**
     * Appends the content heading, status, store, type, size and checksum rows to the given block,
     * then a copies list when the content has links. createTime is the asset's own creation time,
     * used to avoid repeating it.
     */
    private static void addContentSection(TextColumn c, AssetContent content,
                                          Date createTime, StyleSheet sheet) {
        TextStyle heading = sheet.getStyle("section.title");
        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");

        c.addBlock(heading, "Content:");
        c.setPaddingTop(8);
        c.setPaddingLeft(4);

        KeyValueGrid table = c.addGrid(labelStyle, valueStyle);
        table.setGap(3);
        table.addRow("Status:", statusBox(content.getAttributes()));
        if (content.getCreationTime() != null) {
            // Shown only when the content's creation time differs from the asset's creation time.
            if (!ObjectUtil.isEqual(createTime, content.getCreationTime())) {
                table.addRow("Created:", DateParser.format(content.getCreationTime()));
            }
        }

        // Store
        String store = null;
        // With no named store, a description is built instead. An archive store gives "[Archive]:
        // <id> (cid=<n>, idx=<n>)". A slice gives "[Asset]: <id>" with optional parts. Anything
        // else gives "[External]".
        if (content.getStore() == null) {

            StringBuilder sb = new StringBuilder();
            if (content.hasArchiveStore()) {
                AssetReference ar = content.getArchiveStore();
                sb.append("[Archive]: " + ar.getAsset().getId2());

                sb.append(" (");
                sb.append("cid=" + ar.getCollectionId());
                sb.append(", idx=" + ar.getIndex());
                sb.append(")");
            } else if (content.hasSliceOf()) {
                AssetRange ar = content.getSliceOf();

                sb.append("[Asset]: " + ar.getAsset().getId2());

                List<String> sofName = null;
                // A cid of -1 adds no cid part. For example, a slice with cid -1, start 0 and end
                // 99 renders "[Asset]: <id> (start=0, end=99)".
                if (ar.getCid() != -1) {
                    if (sofName == null) {
                        sofName = new ArrayList<String>();
                    }
                    sofName.add("cid=" + ar.getCid());
                }
                if (ar.hasStart()) {
                    if (sofName == null) {
                        sofName = new ArrayList<String>();
                    }
                    sofName.add("start=" + ar.getStart());
                }
                if (ar.hasEnd()) {
                    if (sofName == null) {
                        sofName = new ArrayList<String>();
                    }
                    sofName.add("end=" + ar.getEnd());
                }
                // The list is created only when a part is added, so a slice with no cid, start or
                // end gets no parentheses at all.
                if (sofName != null) {
                    sb.append(" (");
                    sb.append(StringUtil.join(sofName.iterator(), ", "));
                    sb.append(")");
                }
            } else {
                sb.append("[External]");
            }
            store = sb.toString();
        } else {
            store = content.getStore();
        }

        // With more than one link, the store text gets " (selected)" appended; a store named s1
        // shows as "s1 (selected)".
        if (content.getLinkCount() > 1) {
            store += " (selected)";
        }

        table.addRow("Store:", store);

        if (content.isModifiable()) {
            // Added only when the content is modifiable; non-modifiable content has no row rather
            // than "false".
            table.addRow("Modifiable:", "true");
        }

        table.addRow("Type:", content.getType().getType());
        if (content.getLogicalType() != null) {
            table.addRow("Logical Type:", content.getLogicalType().getType());
        }
        table.addRow("Size:", IconLookup.formatSize(content.getSize()));

        String checkSum = "none";
        if (content.hasChecksum()) {
            // Printed as uppercase hex of the long. 255 gives "FF", and a negative value such as
            // -1 gives sixteen F digits, because toHexString treats the value as unsigned.
            checkSum = Long.toHexString(content.getChecksum()).toUpperCase();
        }
        table.addRow("Check Sum:", checkSum);

        if (content.getLinks() != null) {
            // The copies heading and grid are added to the same column as the content table.
            c.addBlock(heading, "Content Copies:");
            TextColumn cc = c.addBlock();
            cc.setPaddingTop(8);
            cc.setPaddingRight(8);

            KeyValueGrid t = cc.addGrid(labelStyle, valueStyle);
            t.setGap(3);

            // Every row's label comes from the content's store kind rather than from the copy, so
            // all copies share one label.
            for (AssetCopy copy : (List<AssetCopy>) content.getLinks()) {
                String name;
                if (content.getStore() == null) {
                    if (content.hasArchiveStore()) {
                        name = "Archive";
                    } else if (content.hasSliceOf()) {
                        name = "Asset";
                    } else {
                        name = "External";
                    }
                } else {
                    name = "Store";
                }
                t.addRow(name + ":", copyLabel(copy));
            }
        }
    }

    /**
     * Wraps a richly styled status label (rtb true) in an HBox.
     */
    public static Node statusBox(ContentStatus status) {
        HBox fp = new HBox();
        fp.getChildren().add(statusLabel(status, true));
        return fp;
    }

    /**
     * Shows the state's name with its description as help text, and applies TextStyles only when
     * rtb is set. The colour is chosen by state: warning for COPYING_ONLINE, OFFLINE and REMOTE;
     * success for ONLINE and ONLINE_AND_OFFLINE; error for INVALID, UNREACHABLE and MISSING. Any
     * other state keeps the default colour.
     */
    private static Node statusLabel(ContentStatus status, boolean rtb) {
        ValueText t = new ValueText(status.getState().name());

        if (rtb) {
            TextStyles.style(t);
        }
        HelpUtil.attachHelp(t, status.getState().description());

        switch (status.getState()) {
            case COPYING_ONLINE:
                RegionStyler.applyColor(t, Palette.WARNING);
                break;

            case ONLINE:
            case ONLINE_AND_OFFLINE:
                RegionStyler.applyColor(t, Palette.SUCCESS);
                break;

            case OFFLINE:
                RegionStyler.applyColor(t, Palette.WARNING);
                break;

            case INVALID:
                // INVALID also attaches the error text as help when one is present.
                if (status.getError() != null) {
                    HelpUtil.attachHelp(t, status.getError());
                }
                RegionStyler.applyColor(t, Palette.ERROR);
                break;

            case REMOTE:
                RegionStyler.applyColor(t, Palette.WARNING);
                break;

            case UNREACHABLE:
            case MISSING:
                RegionStyler.applyColor(t, Palette.ERROR);
                break;

            default:
                // Nothing
        }

        // Labels use a fixed 10-point sans-serif font whatever the rtb flag.
        t.setFont(new Font("sans-serif", 10));
        return t;
    }

    /**
     * The label is the named store, the index reference as "<id> (cid=<n>, idx=<n>)", or "URI"
     * when there is neither, followed by the copy's status. Help text gives the copy id and
     * creation time.
     */
    public static Node copyLabel(AssetCopy copy) {
        String store = null;
        if (copy.getStore() == null) {
            if (copy.hasIndex()) {
                AssetReference ar = copy.getIndex();

                store = ar.getAsset().getId2() + " (cid=" + ar.getCollectionId() + ", idx=" + ar.getIndex() + ")";
            } else {
                // Used when the copy has neither a named store nor an index reference.
                store = "URI";

            }
        } else {
            store = copy.getStore();
        }

        Text t = new Text(store + " ");

        // The creation time goes only into the help text, not into the visible label.
        String time = DateParser.format(copy.getCreateTime());

        HelpUtil.attachHelp(t, "Copy " + copy.getId() + ", Created: " + time);

        t.setFont(new Font("sans-serif", 10));

        HBox sp = new HBox();
        sp.getChildren().add(t);
        // The status is appended without the rich TextStyles, since rtb is false.
        sp.getChildren().add(statusLabel(copy.getState(), false));

        return sp;
    }

    /**
     * Shows the shape type in lower case, so POINT displays as "point". Points get latitude,
     * longitude and an optional elevation. Every other type is read through getGeometry as a
     * rectangle giving north, west, south and east bounds, and optional lower and upper
     * elevations.
     */
    private static void addGeoSection(Asset a, ColumnHost d,
                                      StyleSheet sheet) {
        GeoShape gs = a.getGeoShape();
        if (gs == null) {
            return;
        }

        TextStyle heading = sheet.getStyle("section.title");
        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");

        TextColumn gc = d.addColumn();
        gc.setPaddingLeft(4);
        gc.setPaddingTop(10);
        gc.addBlock(heading, "Geographic Shape:");

        TextColumn dc = gc.addBlock();

        KeyValueGrid table = dc.addGrid(labelStyle, valueStyle);
        table.setGap(3);

        table.addRow("Type:", gs.getType().name().toLowerCase());

        if (gs.getType().equals(GeoShape.Type.POINT)) {
            // The cast relies on a POINT-typed shape being a GeoPoint.
            GeoPoint gp = (GeoPoint) gs;

            table.addRow(latitudeLabel("Latitude:", labelStyle),
                    latitudeValue(gp.getLatitude()));
            table.addRow(longitudeLabel("Longitude:", labelStyle),
                    longitudeValue(gp.getLongitude()));
            if (gp.hasElevation()) {
                table.addRow(
                        elevationLabel("Elevation:", gp.getElevation(),
                                labelStyle), elevationValue(gp.getElevation()));
            }
        } else {
            TextColumn clt = dc.addBlock();
            clt.setPaddingLeft(4);
            clt.addText(labelStyle, "Bounds:");

            TextColumn dtn = dc.addBlock();
            dtn.setPaddingTop(8);
            KeyValueGrid t = dtn.addGrid(labelStyle, valueStyle);
            t.setGap(3);

            GeoRectangle gr = gs.getGeometry();
            t.addRow(latitudeLabel("North:", labelStyle),
                    latitudeValue(gr.getNorth()));
            t.addRow(longitudeLabel("West:", labelStyle),
                    longitudeValue(gr.getWest()));
            t.addRow(latitudeLabel("South:", labelStyle),
                    latitudeValue(gr.getSouth()));
            t.addRow(longitudeLabel("East:", labelStyle),
                    longitudeValue(gr.getEast()));
            // Both elevation rows depend only on hasMinElevation, so Upper is shown only when a
            // minimum elevation exists.
            if (gr.hasMinElevation()) {
                t.addRow(
                        elevationLabel("Lower:", gr.getMinElevation(),
                                labelStyle), elevationValue(gr.getMinElevation()));
                t.addRow(
                        elevationLabel("Upper:", gr.getMaxElevation(),
                                labelStyle), elevationValue(gr.getMaxElevation()));
            }
        }
    }

    /**
     * Help is attached to the inner Text, while the styled wrapper returned by style.apply is what
     * goes into the grid.
     */
    private static Node latitudeLabel(String text, TextStyle style) {
        Text t = new Text(text);

        Node c = style.apply(t);

        HelpUtil.attachHelp(t,
                "Latitude in decimal degrees and WGS84 datum");
        return c;
    }

    private static Node latitudeValue(double value) {
        return new Text(String.valueOf(value));
    }

    private static Node longitudeLabel(String text, TextStyle style) {
        Text t = new Text(text);

        Node c = style.apply(t);

        HelpUtil.attachHelp(t,
                "Longitude in decimal degrees and WGS84 datum");
        return c;
    }

    private static Node longitudeValue(double value) {
        return new Text(String.valueOf(value));
    }

    private static Node elevationLabel(String text, double el,
                                       TextStyle style) {
        Text t = new Text(text);
        Node c = style.apply(t);

        // Only a negative elevation gets the below-sea-level tip; 0 counts as above.
        String tip = (el < 0) ? "Elevation in metres below sea level using the WGS84 datum"
                : "Elevation in metres above sea level using the WGS84 datum";

        HelpUtil.attachHelp(t, tip);
        return c;
    }

    private static Node elevationValue(double el) {
        // For example, 12.5 renders as "12.5 m".
        return new Text(String.valueOf(el + " m"));
    }

    /**
     * Unlinked variant: each top-level child is labelled by its local name in its own block with 8
     * top padding. Its children are rendered through XmlTreeRenderer.render. A child with no
     * children list gets only its label.
     */
    public static void addMetadataElements(TextColumn c, StyleSheet sheet,
                                           XmlElement vel) {

        if (vel == null) {
            return;
        }

        List<XmlElement> e = vel.getChildren();
        if (e == null) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("xml.element.top");
        TextStyle valueStyle = sheet.getStyle("document.paragraph");

        for (XmlElement tlpe : e) {

            TextColumn dc = c.addBlock();
            dc.setPaddingTop(8);

            dc.addBlock(labelStyle, tlpe.getLocalName());

            List<XmlElement> l = tlpe.getChildren();
            if (l == null) {
                continue;
            }

            TextColumn dtn = dc.addBlock(valueStyle);
            for (XmlElement el : l) {
                XmlTreeRenderer.render(dtn, sheet, el);
            }
        }
    }

    /**
     * Labels each top-level element by its qualified name and looks up its metadata document. docs
     * must be non-null whenever there are elements, because it is dereferenced directly. Unknown
     * documents get a plain label showing the source and render their children without links.
     * Known ones get a bound label and pass docs down.
     */
    public static void addMetadataElementsWithLinks(TextColumn c,
                                                    StyleSheet sheet,
                                                    XmlElement vel,
                                                    DocumentSet docs) {
        if (vel == null) {
            return;
        }

        List<XmlElement> e = vel.getChildren();
        if (e == null) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("xml.element.top");
        TextStyle valueStyle = sheet.getStyle("document.paragraph");

        for (XmlElement el : e) {
            TextColumn dc = c.addBlock();

            DocumentSet tdocs = docs;

            String source = null;
            try {
                // A failing source lookup is reported to ErrorLog and leaves source null, so an
                // unknown document's label then reads "[source=null]".
                source = el.selectText("@source");
            } catch (Throwable t) {
                ErrorLog.report("Formatting metadata", t);
            }

            MetadataDocument md = docs.getDocument(el.getQualifiedName());
            if (md == null) {
                dc.addBlock(labelStyle, el.getQualifiedName() + " [source=" + source + "]");
                // Without a known document the children are rendered without links
                tdocs = null;
            } else {
                boolean inherited = false;
                try {
                    // Any failure reading the inherited attribute is swallowed and the label
                    // simply omits " (inherited)".
                    inherited = el.getBooleanOrDefault("@inherited", false);
                } catch (Throwable t) {
                    // Ignore
                }

                Text t = new Text(el.getQualifiedName()
                        + (inherited ? " (inherited)" : ""));
                Node styled = labelStyle.apply(t);
                Region r = LayoutHelper.padded(styled, 4);
                // Binds the metadata document and source to the bare Text, while the padded,
                // styled region becomes the cell that is added.
                new MetadataBinder(md, source).bind(null, new ElementNodeSink(t));
                dc.addBlock(labelStyle, new StyledCell(r));
            }

            List<XmlElement> l = el.getChildren();
            if (l == null) {
                continue;
            }

            TextColumn dtn = dc.addBlock(valueStyle);
            // The top-level element is pushed before each child and popped after it, so every
            // child renders with a stack holding exactly that one element.
            PathStack ps = new PathStack();
            for (XmlElement el2 : l) {
                ps.push(el);
                XmlTreeRenderer.renderNode(dtn, sheet, ps, el2,
                        tdocs);
                ps.pop();
            }
        }
    }

    /**
     * Needs a collection with statistics. Each count shows the live value, with soft-destroyed
     * items added in parentheses. For example, 10 collections of which 3 are soft-destroyed shows
     * "7 (+3 destroyed)".
     */
    private static void addMemberStatistics(Asset a, TextDocument d,
                                            StyleSheet sheet) {

        CollectionDetails cd = a.getCollection();
        if (cd == null) {
            return;
        }
        if (!cd.hasStatistics()) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle heading = sheet.getStyle("section.title");

        TextColumn gc = d.addColumn();
        gc.setPaddingLeft(4);
        gc.setPaddingTop(10);

        gc.addBlock(heading, "Member Statistics:");

        StorageStatistics ss = cd.getStatistics();


        KeyValueGrid t = gc.addGrid(labelStyle, valueStyle);
        t.setGap(3);
        if (ss.getSoftDestroyedCollections() > 0) {
            t.addRow("Collections: ", Long.toString(ss.getCollections()
                    - ss.getSoftDestroyedCollections()) + " (+"
                    + Long.toString(ss.getSoftDestroyedCollections())
                    + " destroyed)");
        } else {
            t.addRow("Collections: ", Long.toString(ss.getCollections()));
        }

        if (ss.getSoftDestroyedNonCollections() > 0) {
            t.addRow("Non-Collections: ", Long.toString(ss.getNonCollections()
                    - ss.getSoftDestroyedNonCollections()) + " (+"
                    + Long.toString(ss.getSoftDestroyedNonCollections())
                    + " destroyed)");
        } else {
            t.addRow("Non-Collections: ", Long.toString(ss.getNonCollections()));
        }

        // Sizes follow the same pattern, formatted through IconLookup.formatSize after subtracting
        // the soft-destroyed size.
        if (ss.getSoftDestroyedTotalSize() > 0) {
            t.addRow(
                    "All Versions Size: ",
                    IconLookup.formatSize(ss.getTotalSize()
                            - ss.getSoftDestroyedTotalSize()) + " (+"
                            + IconLookup.formatSize(ss.getSoftDestroyedTotalSize()) + " destroyed)");
        } else {
            t.addRow("All Versions Size: ", IconLookup.formatSize(ss.getTotalSize()));
        }

        // The latest-version row is left out when that size is zero but the total is not. It is
        // shown when both are zero, or when the latest size is non-zero.
        if (ss.getLatestVersionSize() != 0L || ss.getTotalSize() == 0L) {
            if (ss.getSoftDestroyedLatestVersionSize() > 0) {
                t.addRow(
                        "Latest Version Size: ",
                        IconLookup.formatSize(ss.getLatestVersionSize()
                                - ss.getSoftDestroyedLatestVersionSize()) + " (+"
                                + IconLookup.formatSize(ss.getSoftDestroyedLatestVersionSize()) + " destroyed)");
            } else {
                t.addRow("Latest Version Size: ",
                        IconLookup.formatSize(ss.getLatestVersionSize()));
            }

        }

    }

    /**
     * One row per actor in the collection's visible-to list, with the actor type passed through
     * StringUtil.prettyName as the label. A null or empty list adds nothing.
     */
    private static void addVisibleTo(Asset a, TextDocument d, StyleSheet sheet) {

        CollectionDetails cd = a.getCollection();
        if (cd == null) {
            return;
        }

        List<ActorDescribeRequest> vt = cd.getVisibleTo();
        if (CollectionUtil.isEmpty(vt)) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle heading = sheet.getStyle("section.title");

        TextColumn gc = d.addColumn();
        gc.setPaddingLeft(4);
        gc.setPaddingTop(10);

        gc.addText(heading, "Visible To:");

        KeyValueGrid table = gc.addGrid(labelStyle, valueStyle);
        table.setGap(3);

        for (ActorDescribeRequest ar : vt) {
            table.addRow(StringUtil.prettyName(ar.getType()), ar.getName());
        }
    }

    /**
     * One block per access record, headed by an ACL icon and "<type> <name>:" with " (exclusive)"
     * when set. Rows for the asset, metadata and content categories appear only when the record
     * has entries for them.
     */
    private static void addAssetAccessControls(Asset a, TextDocument d,
                                               StyleSheet sheet) {
        if (!a.hasAcls()) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle heading = sheet.getStyle("section.title");

        TextColumn rc = d.addColumn();
        rc.setPaddingLeft(4);
        rc.setPaddingTop(10);

        rc.addText(heading, "Asset Access Controls:");
        for (AccessRecord al : (List<AccessRecord>) a.getAcls()) {
            String header = al.getActorType() + " " + al.getActorName() + ":";
            if (al.isExclusive()) {
                header += " (exclusive)";
            }

            TextColumn c = rc.addBlock();
            c.setPaddingTop(4);
            c.setPaddingLeft(4);

            HBox fp = new HBox();
            fp.getChildren().add(new ImageView(Icons.ACL.getImage(16, 16)));
            fp.getChildren().add(
                    new StyledCell(heading, new Text(header)).getNode());
            c.addChild(new StyledCell(fp));

            TextColumn et = c.addBlock();
            et.setPaddingTop(16);

            KeyValueGrid t = et.addGrid(labelStyle, valueStyle);
            t.setGap(3);

            List<Permission> entry = al.getEntries(AccessControlListCategory.ASSET);
            if (entry != null) {
                t.addRow("Asset", joinNames(entry));
            }

            entry = al.getEntries(AccessControlListCategory.METADATA);
            if (entry != null) {
                t.addRow("Metadata", joinNames(entry));
            }

            entry = al.getEntries(AccessControlListCategory.CONTENT);
            if (entry != null) {
                t.addRow("Content", joinNames(entry));
            }
        }
    }

    /**
     * Same layout as the asset ACLs, but it reads the collection's member ACLs and the collection,
     * asset and asset-content categories.
     */
    private static void addMemberAccessControls(Asset a, TextDocument d,
                                                StyleSheet sheet) {

        CollectionDetails cd = a.getCollection();
        if (cd == null) {
            return;
        }
        if (!cd.hasMemberAcls()) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle heading = sheet.getStyle("section.title");

        TextColumn rc = d.addColumn();
        rc.setPaddingLeft(4);
        rc.setPaddingTop(10);

        rc.addText(heading, "Member Access Controls:");
        for (AccessRecord al : (List<AccessRecord>) cd.getMemberAcls()) {
            String header = al.getActorType() + " " + al.getActorName() + ":";
            if (al.isExclusive()) {
                header += " (exclusive)";
            }
            TextColumn c = rc.addBlock();
            c.setPaddingTop(4);
            c.setPaddingLeft(4);

            HBox fp = new HBox();
            fp.getChildren().add(new ImageView(Icons.ACL.getImage(16, 16)));
            fp.getChildren().add(
                    new StyledCell(heading, new Text(header)).getNode());
            c.addChild(new StyledCell(fp));

            TextColumn et = c.addBlock();
            et.setPaddingTop(16);

            KeyValueGrid t = et.addGrid(labelStyle, valueStyle);
            t.setGap(3);

            List<Permission> entry = al.getEntries(AccessControlListCategory.COLLECTION);
            if (entry != null) {
                t.addRow("Collection",
                        AssetInfoRenderer.joinNames(entry));
            }

            entry = al.getEntries(AccessControlListCategory.ASSET);
            if (entry != null) {
                t.addRow("Asset", AssetInfoRenderer.joinNames(entry));
            }

            entry = al.getEntries(AccessControlListCategory.ASSET_CONTENT);
            if (entry != null) {
                t.addRow("Content", AssetInfoRenderer.joinNames(entry));
            }
        }
    }

    /**
     * Joins permission names with ", ", so read and modify give "read, modify". An empty list
     * gives "NONE". The separator is added before every name after the first.
     */
    private static String joinNames(List<Permission> entry) {
        String names = null;
        boolean add = false;
        for (Permission p : entry) {
            String name = p.getName();
            if (add) {
                names += ", ";
            }
            if (names == null) {
                names = name;
            } else {
                names += name;
            }
            add = true;
        }
        if (names == null) {
            names = "NONE";
        }
        return names;
    }

    /**
     * Shown only when the asset has a worm status. It lists the expiry, alteration rule, move,
     * destroy-on-expiry, add-versions, minimum copies and applies-to names.
     */
    private static void addWormState(Asset a, TextDocument d, StyleSheet sheet) {
        ExpiryWormPolicy wp = a.getWormStatus();

        if (wp == null) {
            return;
        }

        TextStyle labelStyle = sheet.getStyle("document.table.label");
        TextStyle valueStyle = sheet.getStyle("document.table.value");
        TextStyle heading = sheet.getStyle("section.title");

        TextColumn rc = d.addColumn();
        rc.setPaddingLeft(4);
        rc.setPaddingTop(10);

        rc.addText(heading, "Worm State:");

        KeyValueGrid t = rc.addGrid(labelStyle, valueStyle);
        t.setGap(3);

        t.addRow("Expiry: ", DateParser.format(wp.getExpiry()));
        t.addRow("Can Alter If: ", wp.getCanAlterIf().nameToString());
        t.addRow("Can Move: ", Boolean.toString(wp.isCanMove()));
        t.addRow("Destroy on Expiry: ",
                Boolean.toString(wp.isDestroyOnExpiry()));
        t.addRow("Can Add Versions: ",
                Boolean.toString(wp.isCanAddVersions()));
        t.addRow("Min Content Copies: ",
                Integer.toString(wp.getMinContentCopies()));
        t.addRow("Applies To: ",
                wp.getAppliesTo().getNames().toString());

    }

    /**
     * Returns null unless the asset has a collection with a quota, in which case it returns a
     * QuotaPane for that quota.
     */
    private static Node createQuotaView(Asset a) {
        CollectionDetails cd = a.getCollection();
        if (cd == null) {
            return null;
        }

        Quota q = cd.getQuota();
        if (q == null) {
            return null;
        }
        QuotaPane qp;

        qp = new QuotaPane(q);
        return qp;
    }

    @Override
    public Menu createMenu(Object source) {
        return null;
    }

    @Override
    public MenuEntry createLink(Object source) {
        return createAssetLink((Asset2) source, assetResolver);
    }

    /**
     * Returns null without a resolver. Otherwise it returns an "Asset" entry holding the action
     * the resolver gives for the asset's id.
     */
    public static MenuEntry createAssetLink(Asset2 asset, AssetResolver ar) {
        if (ar == null) {
            return null;
        }
        Action action = ar.resolve(asset.getId2());

        return new MenuEntry("Asset", action);
    }

    @Override
    public ItemView createController(Object source,
                                       ViewContext context) {
            Asset2 asset = (Asset2) source;
            return new AssetInfoView(asset, context);
    }
}
