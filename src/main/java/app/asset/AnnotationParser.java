package app.asset;

import arc.mf.model.asset.annotation.Annotation;

/**
 * Factory adapter that reads each entry element into an Annotation.
 */
class AnnotationParser implements Factory {

    final AnnotationSet owner;

    AnnotationParser(AnnotationSet set) {
        owner = set;
    }

    public Annotation parseAnnotation(XmlElement entry) {
        return AnnotationReader.read(entry);
    }

    public Object create(Object in_) {
        return parseAnnotation((XmlElement) in_);
    }
}
