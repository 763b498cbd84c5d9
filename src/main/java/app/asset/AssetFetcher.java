package app.asset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches, with their metadata and content descriptions, the assets that an export's reference
 * selects.
 */
public class AssetFetcher {

    private final AssetRef ref;
    private final AbstractConnection cxn;

    public AssetFetcher(AssetRef ref, AbstractConnection cxn) {
        this.ref = ref;
        this.cxn = cxn;
    }

    /**
     * The asset elements of asset.query's get-meta answer, all of them in one call; empty when
     * none matches.
     */
    public List fetch() throws IOException {
        XmlWriter w = Session.newServerRequest();
        w.add("where", ref.getWhere());
        w.add("action", "get-meta");
        w.add("size", "infinity");
        List assets = cxn.call("asset.query", w.build()).findAll("asset");
        return assets == null ? new ArrayList() : assets;
    }
}
