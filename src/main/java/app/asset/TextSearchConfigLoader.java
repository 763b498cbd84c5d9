package app.asset;

import arc.mf.model.asset.search.TextSearchConfiguration;

/**
 * Load the configuration for a text search ... deduced from the model for the object.
 * 
 */
public class TextSearchConfigLoader extends TaskStep {

    @Override
    protected void execute() {
        AssetGetTemplateRequest request = (AssetGetTemplateRequest) getChain().getResult();

        // Without a template request the step completes at once with a token-type default;
        // otherwise the callback completes it.
        if (request == null) {
            complete(new TextSearchConfiguration(TextSearchConfiguration.Type.TOKEN));
        } else {
            request.execute().send(new TextSearchConfigCallback(this));
        }
    }
}
