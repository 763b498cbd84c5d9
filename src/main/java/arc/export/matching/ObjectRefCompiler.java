package arc.export.matching;

import app.asset.AbstractConnection;
import app.asset.AssetContentResolver;
import app.asset.AssetRef;
import app.asset.ContentType;
import app.asset.ExportRule;
import app.asset.LevelSpec;
import app.asset.MatchSpecifiers;
import app.asset.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns an export's source reference and rule into the assets to export, one reference each, and
 * says where in the output each one goes. The source's name, when set, is the namespace (or
 * collection path) that the export starts from.
 */
public class ObjectRefCompiler {

    private final AssetRef source;
    private final ExportRule rule;
    private final int concurrency;

    /**
     * @param concurrency how many assets are exported at once
     */
    public ObjectRefCompiler(AssetRef source, ExportRule rule, int concurrency) {
        this.source = source;
        this.rule = rule;
        this.concurrency = concurrency;
    }

    public ExportRule getRule() {
        return rule;
    }

    public int getConcurrency() {
        return concurrency;
    }

    /**
     * The references of the fetched asset elements that the rule takes: none when it is not
     * active, else those whose name it matches and that its level limit leaves in.
     */
    public List compile(List assets, AbstractConnection cxn) {
        List refs = new ArrayList();
        if (!rule.getSpecifiers().isActive()) {
            return refs;
        }
        for (Iterator i = assets.iterator(); i.hasNext();) {
            XmlElement asset = (XmlElement) i.next();
            AssetRef ref = new AssetRef(asset);
            if (!rule.matches(ref.getName()) || targetPath(ref) == null) {
                continue;
            }
            ref.setMetadata(asset.findNode("meta"));
            ref.setContentType(new ContentType(asset.getTextOrDefault("type", "content/unknown")));
            ref.setContent(AssetContentResolver.buildContent(cxn, null, asset.findNode("content")));
            refs.add(ref);
        }
        return refs;
    }

    /**
     * The path of the asset's file relative to the output folder, or null when the asset lies
     * outside the source or deeper below it than the limit allows. Without a source it is the
     * asset's name. Below a source it is the namespaces under the source, then the name, and with
     * a limit that keeps 2 levels, the source's own folder name first.
     */
    public String targetPath(AssetRef ref) {
        String root = source.getName();
        if (root == null) {
            return ref.getName();
        }
        String base = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        String ns = ref.getNamespace();
        String sub;
        if (ns.equals(root) || ns.equals(base)) {
            sub = "";
        } else if (ns.startsWith(base + "/")) {
            sub = ns.substring(base.length() + 1) + "/";
        } else {
            return null;
        }
        MatchSpecifiers spec = rule.getSpecifiers();
        LevelSpec limit = spec.getLimit();
        int levels = sub.isEmpty() ? 0 : sub.split("/").length;
        if (levels > 0 && (!spec.isRecursive() || (limit != null && levels >= limit.getDepth()))) {
            return null;
        }
        String folder = base.substring(base.lastIndexOf('/') + 1);
        if (limit != null && limit.getKeep() >= 2 && !folder.isEmpty()) {
            sub = folder + "/" + sub;
        }
        return sub + ref.getName();
    }
}
