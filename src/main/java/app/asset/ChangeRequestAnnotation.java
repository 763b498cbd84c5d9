/*
 * An annotation of type request-for-change that also reads a note from the element.
 */
package app.asset;

import arc.mf.model.asset.annotation.Annotation;

public class ChangeRequestAnnotation extends Annotation {
    private String note;

    public ChangeRequestAnnotation(XmlElement c) {
        super(Annotation.Type.REQUEST_FOR_CHANGE, c);
        this.note = c.selectText("note");
    }
}
