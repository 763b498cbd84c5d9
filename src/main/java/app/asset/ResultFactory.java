/*
 * Builds ExportSettings from a service's XML response for the export panel.
 */
package app.asset;

import java.util.List;

class ResultFactory implements ServiceCallback {
    final ExportPanel owner;

    ResultFactory(ExportPanel owner) {
        this.owner = owner;
    }

    @Override
    public ExportSettings handle(XmlElement response, List outputs) {
        return ExportSettings.fromXml(response);
    }
}
