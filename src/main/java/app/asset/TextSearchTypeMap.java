/*
 * Maps each TextSearchConfiguration.Type ordinal to a case index: LITERAL to 1, TOKEN to 2 and
 * WILDCARD to 3. Any other slot stays 0.
 */
package app.asset;

import arc.mf.model.asset.search.TextSearchConfiguration;

/**
 * Switch table from a text search type to its case index.
 * 
 */
public class TextSearchTypeMap {
    public static final int[] $SwitchMap$arc$mf$model$asset$search$TextSearchConfiguration$Type = new int[TextSearchConfiguration.Type.values().length];

    static {
        // Each entry is set in its own try, so a constant missing from the enum at runtime raises
        // NoSuchFieldError, which is caught and leaves only that slot at 0.
        try {
            $SwitchMap$arc$mf$model$asset$search$TextSearchConfiguration$Type[TextSearchConfiguration.Type.LITERAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$search$TextSearchConfiguration$Type[TextSearchConfiguration.Type.TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$search$TextSearchConfiguration$Type[TextSearchConfiguration.Type.WILDCARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
