/*
 * Issues asset.get for an asset's XML, and builds the template query that AssetGetTemplateRequest
 * shares. That query finds assets whose application-template app is 'explorer' and, when criteria
 * are given, whose criteria equal any one of them.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;

/**
 * Wrapper for a Mediaflux "asset.get" request for fetching generic asset XML
 */

public class AssetGetXmlRequest extends ServiceRequest {
    private long assetId;

    @Override
    protected void writeParameters(XmlWriter w) {
        w.add("id", assetId);
        w.addFlag("content-as-xml", true);
    }

    @Override
    protected String getServiceName() {
        return "asset.get";
    }

    protected AssetXmlContent parseXml(XmlElement e) {
        // Reads asset/xml, whereas AssetGetTemplateRequest reads asset/content/xml.
        return new AssetXmlContent(assetId, e.findNode("asset/xml"));
    }

    @Override
    public String getTypeName() {
        return "template";
    }

    @Override
    public String getKey() {
        return String.valueOf(assetId);
    }

    @Override
    protected Object parseResult(XmlElement e) { 
        return parseXml(e);
    }

    public static TaskChain buildTemplateQuery(Collection criteria, ResultParser parser) {
        XmlWriter w = Session.newServerRequest();
        String where = "xpath(arc.gui.client:application-template/app,false) = 'explorer'";
        // All criteria are OR-ed inside one parenthesised group joined by AND, and each value is
        // quoted as given. For example, {a,b} appends: and (xpath(...criteria,false) = 'a' or
        // xpath(...criteria,false) = 'b').
        if (CollectionChecks.isNotEmpty(criteria)) {
            where = where + " and (";
            String logic = "";
            for (Iterator iterator = criteria.iterator(); iterator.hasNext(); ) {
                String filter = (String)iterator.next();
                where = where + logic + "xpath(arc.gui.client:application-template/criteria,false) = '" + filter + "'";
                logic = " or ";
            }
            where = where + ")";
        }
        w.add("where", where);
        // Only one matching asset is requested, so the parser sees at most the first hit.
        w.add("size", 1);
        return AssetServices.query.query(w.build(), new TemplateResultHandler(parser));
    }

}
