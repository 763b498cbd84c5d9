/*
 * Builds a new ChangeRequestAnnotation from each element it is given.
 */
package app.asset;

import arc.mf.model.asset.annotation.Annotation;

class ChangeRequestAnnotationFactory implements AnnotationFactory {
    @Override
    public Annotation create(XmlElement element) {
        return new ChangeRequestAnnotation(element);
    }
}
