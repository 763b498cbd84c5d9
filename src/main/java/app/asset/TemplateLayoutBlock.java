package app.asset;

import arc.mf.model.asset.model.LayoutBlock;

import java.util.regex.Pattern;

/**
 * A layout block that is managed by a template.
 * 
 */
public abstract class TemplateLayoutBlock extends LayoutBlock {
    // $some/element/path
    private static final Pattern variablePattern = Pattern.compile("(\\$[\\w/:\\-\\.]+)");

}
