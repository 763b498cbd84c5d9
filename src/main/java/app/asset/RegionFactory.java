package app.asset;

import arc.gui.form.Form;
import arc.gui.form.FormItem;
import arc.gui.style.Style;

import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

/**
 * Makes the region that edits a form item: the item's editor, with the item's description (or
 * the given hint) as its tooltip, after a label when one is given, in the factory's style if any.
 */
public class RegionFactory {

    private final Style style;

    public RegionFactory(Style style) {
        this.style = style;
    }

    public Region create(Form form, FormItem item, String label, String hint) {
        Region region = item.createEditor(form);
        String help = (hint == null) ? item.getDescription() : hint;
        if (help != null) {
            Tooltip.install(region, new Tooltip(help));
        }
        if (label != null) {
            region = new HBox(5, new Label(label), region);
        }
        if (style != null) {
            StyleApplier.apply(region, style);
        }
        return region;
    }
}
