/*
 * Loads a named import profile from the server: it looks up the id of the asset with that name and
 * the profile type, downloads it into a temporary file and parses it. fetchProfile disconnects its
 * session in a finally block. A missing id or a reply without an asset node both end in
 * ExNotFound.
 */
package arc.mf.client.agent.modules.asset;

import app.asset.Session;
import app.asset.StringUtil;
import app.asset.PathUtil;
import app.asset.XmlWriter;
import app.asset.XmlElement;
import app.asset.ProfileDefinition;
import arc.file.matching.parser.ExSyntaxError;
import app.asset.AbstractConnection;
import app.asset.FileResponseHandler;

import java.io.File;
import java.io.IOException;

public class AssetImportProfile {
    public static ProfileDefinition fetchProfile(String alias, String name) throws ExSyntaxError, AssetImportProfile.ExNotFound, IOException {
        AbstractConnection cxn = Session.createSession();
        try {
            long assetId = findProfileId(cxn, name);
            if (assetId == -1) {
                throw new AssetImportProfile.ExNotFound(name);
            }

            ProfileDefinition profile = downloadProfile(cxn, assetId);
            if (profile != null) {
                return profile;
            }
            throw new AssetImportProfile.ExNotFound(name);
        } finally {
            cxn.disconnectGracefully();
        }
    }

    /**
     * The name is escaped before it is quoted, and -1 is returned when the reply has no id.
     */
    private static long findProfileId(AbstractConnection cxn, String name) {
        XmlWriter msg = Session.newServerRequest();
        msg.add("where", "type='application/arc-fcp' and name='" + StringUtil.escape(name) + "'");
        XmlElement node = cxn.call("asset.query", msg.build());
        return node.getLongOrDefault("id", -1L);
    }

    /**
     * The temp file is deleted in finally, so the definition is fully parsed from it before
     * returning; a parse failure propagates as ExSyntaxError.
     */
    private static ProfileDefinition downloadProfile(AbstractConnection cxn, long assetId) throws ExSyntaxError, IOException {
        XmlWriter msg = Session.newServerRequest();
        msg.add("id", assetId);
        File tmpf = File.createTempFile("arc.", ".fcp");
        try {
            FileResponseHandler output = new FileResponseHandler(tmpf);

            XmlElement node = cxn.call("asset.get", msg.build(), null, output);
            if (node.findNode("asset") != null) {
                return ProfileDefinition.fromFile(tmpf);
            } else {
                return null;
            }
        } finally {
            PathUtil.delete(tmpf);
        }
    }

    /**
     * No import profile has the given name.
     */
    public static class ExNotFound extends Exception {
        public ExNotFound(String name) {
            super("No import profile named '" + name + "'");
        }
    }

}
