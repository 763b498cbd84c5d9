/*
 * An annotation of type comment that also reads a note from the element.
 */
package app.asset;

import arc.mf.model.asset.annotation.Annotation;

public class CommentAnnotation extends Annotation {
    private String note;

    public CommentAnnotation(XmlElement c) {
        super(Annotation.Type.COMMENT, c);
        this.note = c.selectText("note");
    }
}
