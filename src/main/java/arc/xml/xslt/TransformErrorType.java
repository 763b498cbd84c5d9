package arc.xml.xslt;

/**
 * How serious a problem reported during a transform is.
 */
public enum TransformErrorType {
    Warning, Error, Fatal
}
