package app.asset;

import arc.mf.model.asset.annotation.Annotation;

/**
 * Reads an annotation entry into the annotation its type attribute names: a request for change, or a
 * comment.
 */
class AnnotationReader {

    static Annotation read(XmlElement entry) {
        if ("request-for-change".equals(entry.getAttributeValue("type"))) {
            return new ChangeRequestAnnotationFactory().create(entry);
        }
        return new CommentAnnotation(entry);
    }
}
