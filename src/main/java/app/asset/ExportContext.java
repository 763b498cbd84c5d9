package app.asset;

/**
 * What an export applies to every asset it writes.
 */
public interface ExportContext {

    /**
     * The metadata transform, or null.
     */
    TransformSpec getTransform();
}
