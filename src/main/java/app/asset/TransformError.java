package app.asset;

import arc.xml.xslt.Transform;
import arc.xml.xslt.TransformErrorType;

/**
 * A warning or error that a transform reported, with its message.
 */
public record TransformError(Transform transform, TransformErrorType type, String message) {
}
