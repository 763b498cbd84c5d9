/*
 * Reads a runnable process description from XML: its name, label, instructions and definition
 * node, plus a can-abort flag that is false when absent.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;

/**
 * A record describing a process that we can run
 * 
 */
public class ProcessTask {
    private String name;
    private String label;
    private String instructions;
    private XmlElement definition;
    private boolean canAbort;
    private boolean appliesToAssets = true;

    /**
     * @param node
     *            XML definition of the process
     */
    public ProcessTask(XmlElement node) {
        name = node.selectText("name");
        label = node.selectText("label");
        instructions = node.selectText("instructions");
        definition = node.findNode("definition");
        canAbort = node.getBooleanOrDefault("can-abort", false);

        // appliesToAssets starts true and becomes false as soon as any usage value equals
        // collection. No usage values leave it true; for example, the usages asset and collection
        // give false.
        Collection usage = node.selectValues("usage");
        if (usage != null) {
            for (Iterator it = usage.iterator(); it.hasNext();) {
                String u = (String) it.next();
                if (u.equals("collection")) {
                    appliesToAssets = false;
                    break;
                }
            }
        }
    }

    /**
     * @return the appliesToAssets
     */
    public boolean getAppliesToAssets() {
        return appliesToAssets;
    }

}
