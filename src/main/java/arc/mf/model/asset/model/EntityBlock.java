/*
 * A layout block type that adds nothing to TemplateLayoutBlock.
 */
package arc.mf.model.asset.model;

import app.asset.TemplateLayoutBlock;

public class EntityBlock extends TemplateLayoutBlock {

}
