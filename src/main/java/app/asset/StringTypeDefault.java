package app.asset;

import arc.mf.dtype.StringType;

/**
 * The string type of free-text fields such as a description: any length.
 */
public class StringTypeDefault {

    public static final StringType INSTANCE = StringType.DEFAULT;

    public static final StringType DEFAULT = INSTANCE;

    private StringTypeDefault() {
    }
}
