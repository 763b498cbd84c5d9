package app.asset;

import arc.mf.model.asset.annotation.Annotation;

/**
 * Builds an annotation from its element.
 */
public interface AnnotationFactory {

    Annotation create(XmlElement element);
}
