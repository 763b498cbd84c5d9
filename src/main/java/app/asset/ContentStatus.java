/*
 * Reads a content state from the state element and its to attribute, along with the elapsed time
 * and any error text.
 */
package app.asset;

import arc.mf.model.asset.ContentState;

public class ContentStatus {

    private ContentState state;

    private double stateElapsed;

    private String error;

    public ContentStatus(XmlElement data) {
        state = ContentState.status(data.selectText("state"), data
                .selectText("state/@to"));
        // Elapsed time defaults to 0.0 when state/ert is missing.
        stateElapsed = data.getDoubleOrDefault("state/ert", 0.0);

        error = data.selectText("error");
    }

    public ContentState getState() {
        return state;
    }

    public String getError() {
        return error;
    }
}
