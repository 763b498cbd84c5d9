package arc.mf.model.asset.model;

/**
 * A block of a metadata layout; TemplateLayoutBlock is the kind that a template manages.
 */
public abstract class LayoutBlock {
}
