/*
 * Holds a visual style, built either from an XML element or from a list of parent styles: colours,
 * font, text and box alignment, per-side borders, corner radii, padding and margin. The XML
 * constructor reads each property by name; general keys are applied first and side- or
 * corner-specific keys then override them. When font size or a border width is not set here, the
 * getters search the parents from last to first, recursively, so later parents win. Styles sort by
 * their type's specificity and then by a sequence number that their origin hands out at
 * construction.
 */
package arc.gui.style;

import app.asset.Colour;
import app.asset.StyleParser;
import app.asset.XmlElement;
import app.asset.BorderSpec;
import app.asset.MarginSpec;
import app.asset.PaddingSpec;
import app.asset.StyleOrigin;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

import lombok.Getter;

public class Style implements Comparable {
    /**
     * Shared counter for names made by create; each unnamed style takes the current value and then
     * increments it, giving style_0, style_1 and so on.
     */
    private static int idCounter = 0;
    private StyleOrigin origin;
    private Object key;
    private String name;
    private String label;
    /**
     * Defaults to PARENT, the less specific type, so compareBySpecificity ranks this style below
     * any VARIANT.
     */
    private Type type = Type.PARENT;
    /**
     * Ordered styles to inherit from; null means no inheritance. The fallback getters walk the
     * list from its last entry backwards.
     */
    private List<Style> parents;
    @Getter
    private Style parent;
    @Getter
    private Colour foregroundColour;
    @Getter
    private Colour backgroundColour;
    private String fontFamily;
    /**
     * The value -1.0 marks the size as unset, which sends getFontSize to the parents.
     */
    private double fontSize = -1.0;
    private FontPosture fontPosture = FontPosture.REGULAR;
    private FontWeight fontWeight = FontWeight.NORMAL;
    @Getter
    private TextAlignment textAlignment;
    private double lineSpacing = -1.0;
    @Getter
    private BorderSpec topBorder, bottomBorder;
    @Getter
    private BorderSpec leftBorder, rightBorder;
    /**
     * Corner radii default to zero and, unlike font size and border widths, are never looked up in
     * the parents.
     */
    private double topLeftRadius = 0.0, topRightRadius = 0.0;
    private double bottomLeftRadius = 0.0, bottomRightRadius = 0.0;
    @Getter
    private Pos alignment;
    @Getter
    private MarginSpec margin;
    @Getter
    private PaddingSpec padding;
    private boolean _visited = false;
    private double placeholder = Double.MIN_VALUE;
    private int weight = Integer.MIN_VALUE;
    /**
     * Creation order taken from origin.nextSequence(); it breaks ties between styles of the same
     * type when sorting.
     */
    private int sequence;
    /**
     * Builds a default-origin style with no key and no parents, so every inherited lookup stops at
     * this style's own unset values.
     */
    public Style() {this(StyleOrigin.DEFAULT, null, null);}
    /**
     * Keeps the given parents list itself, so later changes to that list change what this style
     * inherits.
     */
    protected Style(StyleOrigin origin, Object key, List<Style> parents) {
        this.origin = origin;
        this.key = key;
        this.parents = parents;
        sequence = origin.nextSequence();
    }
    /**
     * Reads every property from the XML element, and the key also becomes the name, so the
     * selector is a dot followed by the key. Parents stay null, so a style built this way resolves
     * font size and border widths only from itself.
     */
    protected Style(String key, XmlElement style) {
        this.origin = StyleOrigin.DEFAULT;
        this.key = key;
        this.name = key;
        sequence = origin.nextSequence();
        this.foregroundColour = StyleParser.parseColour("foreground-colour", style);
        this.backgroundColour = StyleParser.parseColour("background-colour", style);
        this.fontFamily = style.selectText("font-family");
        // A missing font-size gives -1.0, the same unset marker that getFontSize checks.
        this.fontSize = style.getDoubleOrDefault("font-size", -1.0);
        this.fontWeight = parseFontWeight(style.selectText("font-weight"));
        this.fontPosture = parseFontPosture(style.selectText("font-style"));
        this.textAlignment = parseTextAlign(style.selectText("text-align"));
        this.alignment = parseAlignment(style.selectText("alignment"));
        // Total border
        BorderSpec allBorder;
        // A general border element sets all four sides and all four corners at once; the side and
        // corner keys read afterwards override it.
        XmlElement border = style.findNode("border");
        allBorder = parseBorder(border);
        if(allBorder != null) {
            this.topBorder = allBorder;
            this.bottomBorder = allBorder;
            this.leftBorder = allBorder;
            this.rightBorder = allBorder;
            // Inside the border element the radius defaults to 1, so a bordered style gets
            // slightly rounded corners unless a radius is given.
            int radius = border.getIntOrDefault("radius", 1);
            this.topLeftRadius = radius;
            this.topRightRadius = radius;
            this.bottomLeftRadius = radius;
            this.bottomRightRadius = radius;
        }
        BorderSpec spec;
        spec = parseBorder(style, "border-left");
        if(spec != null) {
            this.leftBorder = spec;
        }
        spec = parseBorder(style, "border-right");
        if(spec != null) {
            this.rightBorder = spec;
        }
        spec = parseBorder(style, "border-top");
        if(spec != null) {
            this.topBorder = spec;
        }
        spec = parseBorder(style, "border-bottom");
        if(spec != null) {
            this.bottomBorder = spec;
        }
        // -1 means absent, so an explicit -1 in the XML is ignored. Example: border radius 3,
        // border-radius 5 and border-top-left-radius 2 give a top-left radius of 2 and 5 on the
        // other three corners.
        int radius = style.getIntOrDefault("border-radius", -1);
        if(radius != -1) {
            this.bottomLeftRadius = radius;
            this.topLeftRadius = radius;
            this.topRightRadius = radius;
            this.bottomRightRadius = radius;
        }
        // Previously set values are used as defaults
        this.bottomLeftRadius = style.getDoubleOrDefault("border-bottom-left-radius", bottomLeftRadius);
        this.topLeftRadius = style.getDoubleOrDefault("border-top-left-radius", topLeftRadius);
        this.topRightRadius = style.getDoubleOrDefault("border-top-right-radius", topRightRadius);
        this.bottomRightRadius = style.getDoubleOrDefault("border-bottom-right-radius", bottomRightRadius);
        /* Padding */
        int padding = style.getIntOrDefault("padding", -1);
        if(padding != -1) {
            this.padding = new PaddingSpec(padding);
        }
        padding = style.getIntOrDefault("padding-left", -1);
        if(padding != -1) {
            if(this.padding == null)
                this.padding = new PaddingSpec();
            this.padding.setLeft(padding);
        }
        padding = style.getIntOrDefault("padding-right", -1);
        if(padding != -1) {
            if(this.padding == null)
                this.padding = new PaddingSpec();
            this.padding.setRight(padding);
        }
        padding = style.getIntOrDefault("padding-top", -1);
        if(padding != -1) {
            if(this.padding == null)
                this.padding = new PaddingSpec();
            this.padding.setTop(padding);
        }
        padding = style.getIntOrDefault("padding-bottom", -1);
        if(padding != -1) {
            if(this.padding == null)
                this.padding = new PaddingSpec();
            this.padding.setBottom(padding);
        }
        /* Margin */
        int margin = style.getIntOrDefault("margin", -1);
        if(margin != -1) {
            this.margin = new MarginSpec(margin);
        }
        margin = style.getIntOrDefault("margin-left", -1);
        if(margin != -1) {
            if(this.margin == null)
                this.margin = new MarginSpec();
            this.margin.setLeft(margin);
        }
        margin = style.getIntOrDefault("margin-right", -1);
        if(margin != -1) {
            if(this.margin == null)
                this.margin = new MarginSpec();
            this.margin.setRight(margin);
        }
        margin = style.getIntOrDefault("margin-top", -1);
        if(margin != -1) {
            if(this.margin == null)
                this.margin = new MarginSpec();
            this.margin.setTop(margin);
        }
        margin = style.getIntOrDefault("margin-bottom", -1);
        if(margin != -1) {
            if(this.margin == null)
                this.margin = new MarginSpec();
            this.margin.setBottom(margin);
        }
    }

    /**
     * Matches left, right, center or justify, ignoring case; null or any other word gives null,
     * which leaves text alignment unset.
     */
    private TextAlignment parseTextAlign(String align) {
        TextAlignment ta = null;
        if(align == null)
            return ta;
        if(align.equalsIgnoreCase("left")) {
            ta = TextAlignment.LEFT;
        } else if(align.equalsIgnoreCase("right")) {
            ta = TextAlignment.RIGHT;
        } else  if(align.equalsIgnoreCase("center")) {
            ta = TextAlignment.CENTER;
        }  else if(align.equalsIgnoreCase("justify")) {
            ta = TextAlignment.JUSTIFY;
        }
        return ta;
    }

    /**
     * Maps the nine hyphenated position names to Pos, ignoring case; null or an unknown name
     * returns null.
     */
    private Pos parseAlignment(String align) {
        Pos ta = null;
        if(align == null)
            return ta;
        if(align.equalsIgnoreCase("center")) {
            ta = Pos.CENTER;
        } else if(align.equalsIgnoreCase("bottom-left")) {
            ta = Pos.BOTTOM_LEFT;
        } else if(align.equalsIgnoreCase("bottom-right")) {
            ta = Pos.BOTTOM_RIGHT;
        } else if(align.equalsIgnoreCase("bottom-center")) {
            ta = Pos.BOTTOM_CENTER;
        } else if(align.equalsIgnoreCase("top-left")) {
            ta = Pos.TOP_LEFT;
        } else if(align.equalsIgnoreCase("top-right")) {
            ta = Pos.TOP_RIGHT;
        } else if(align.equalsIgnoreCase("top-center")) {
            ta = Pos.TOP_CENTER;
        } else if(align.equalsIgnoreCase("center-left")) {
            ta = Pos.CENTER_LEFT;
        } else if(align.equalsIgnoreCase("center-right")) {
            ta = Pos.CENTER_RIGHT;
        }
        return ta;
    }

    /**
     * A missing attribute gives REGULAR, but an unrecognised word returns null instead of the
     * default.
     */
    private FontPosture parseFontPosture(String style) {
        if(style == null)
            // Default
            return FontPosture.REGULAR;
        FontPosture fp = null;
        if(style.equalsIgnoreCase("normal")) {
            fp = FontPosture.REGULAR;
        } else if(style.equalsIgnoreCase("italic")) {
            fp = FontPosture.ITALIC;
        }
        return fp;
    }
    /**
     * Maps CSS-like words onto JavaFX weights: lighter to LIGHT and bolder to EXTRA_BOLD. A
     * missing value gives NORMAL; an unrecognised one gives null.
     */
    private FontWeight parseFontWeight(String fw) {
        if(fw == null)
            // Default
            return FontWeight.NORMAL;
        FontWeight weight = null;
        if(fw.equalsIgnoreCase("normal")) {
            weight = FontWeight.NORMAL;
        } else if(fw.equalsIgnoreCase("lighter")) {
            weight = FontWeight.LIGHT;
        } else if(fw.equalsIgnoreCase("bold")) {
            weight = FontWeight.BOLD;
        } else if(fw.equalsIgnoreCase("bolder")) {
            weight = FontWeight.EXTRA_BOLD;
        }
        return weight;
    }

    /**
     * Looks up a side-specific border element by path and returns null when it is absent, so the
     * caller keeps the earlier value.
     */
    private static BorderSpec parseBorder(XmlElement style, String borderXpath) {
        // Side-specific border
        XmlElement node;
        node = style.findNode(borderXpath);
        return parseBorder(node);
    }
    /**
     * Builds a BorderSpec from the width, style and colour children. The stroke style falls back
     * to SOLID when style is missing or unknown, and both none and hidden map to NONE.
     */
    private static BorderSpec parseBorder(XmlElement node) {
        if(node == null)
            return null;
        int borderWidth;
        String borderStyle;
        Colour borderColour;
        borderWidth = node.getIntAt("width");
        borderStyle = node.selectText("style");
        borderColour = StyleParser.parseColour("colour", node);
        BorderStrokeStyle bss = BorderStrokeStyle.SOLID;
        if(borderStyle != null) {
            if (borderStyle.equalsIgnoreCase("none")) {
                bss = BorderStrokeStyle.NONE;
            } else if (borderStyle.equalsIgnoreCase("dashed")) {
                bss = BorderStrokeStyle.DASHED;
            } else if (borderStyle.equalsIgnoreCase("dotted")) {
                bss = BorderStrokeStyle.DOTTED;
            } else if (borderStyle.equalsIgnoreCase("hidden")) {
                bss = BorderStrokeStyle.NONE;
            } else if (borderStyle.equalsIgnoreCase("solid")) {
                bss = BorderStrokeStyle.SOLID;
            }
        }
        return new BorderSpec(borderWidth, bss, borderColour);
    }

    /**
     * Replaces a null name with one generated from the shared counter, so every style made here
     * has a name and therefore a selector.
     */
    public static Style create(String styleName, XmlElement node) {
        if(styleName == null)
            styleName = "style_" + idCounter++;
        return new Style(styleName, node);
    }

    /**
     * Returns this style's own size if it is set, otherwise the first set size found by scanning
     * the parents from last to first, each parent applying the same rule to its own parents.
     * Example: parents [A(12), B(unset, parent C(14))] give 14, because B is checked before A.
     * -1.0 means no size is set anywhere.
     */
    public double getFontSize() {
        if (this.fontSize != -1.0) {
            return this.fontSize;
        }
        if (this.parents != null) {
            // Check from the end
            for (int index = parents.size() - 1; index >= 0; index--) {
                Style ps = parents.get(index);
                double fontSize = ps.getFontSize();
                if (fontSize != -1.0) {
                    return fontSize;
                }
            }
        }
        return -1.0;
    }

    public FontPosture getFontPosture() {
        return fontPosture;
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    /**
     * Uses Double.MIN_VALUE, the smallest positive double, as the not-set marker. A style with its
     * own top border returns that width; otherwise the parents are searched from last to first, as
     * in getFontSize.
     */
    public double getTopBorderWidth() {
        if(this.topBorder == null) {
            if(parents != null) {
                // Check from the end
                for (int index = parents.size() - 1; index >= 0; index--) {
                    Style ps = parents.get(index);
                    double size = ps.getTopBorderWidth();
                    if (size != Double.MIN_VALUE)
                        return size;
                }
            }
            // None
            return Double.MIN_VALUE;
        } else {
            return this.topBorder.getWidth();
        }
    }


    /**
     * Same lookup as the top width, applied to the bottom side.
     */
    public double getBottomBorderWidth() {
        if(this.bottomBorder == null) {
            if(parents != null) {
                // Check from the end
                for (int index = parents.size() - 1; index >= 0; index--) {
                    Style ps = parents.get(index);
                    double width = ps.getBottomBorderWidth();
                    if (width != Double.MIN_VALUE)
                        return width;
                }
            }
            // None
            return Double.MIN_VALUE;
        } else {
            return this.bottomBorder.getWidth();
        }
    }

    /**
     * Same lookup as the top width, applied to the left side.
     */
    public double getLeftBorderWidth() {
        if(this.leftBorder == null) {
            if(parents != null) {
                // Check from the end
                for (int index = parents.size() - 1; index >= 0; index--) {
                    Style ps = parents.get(index);
                    double width = ps.getLeftBorderWidth();
                    if (width != Double.MIN_VALUE)
                        return width;
                }
            }
            // None
            return Double.MIN_VALUE;
        } else {
            return this.leftBorder.getWidth();
        }
    }

    /**
     * Same lookup as the top width, applied to the right side.
     */
    public double getRightBorderWidth() {
        if(this.rightBorder == null) {
            if(parents != null) {
                // Check from the end
                for (int index = parents.size() - 1; index >= 0; index--) {
                    Style ps = parents.get(index);
                    double width = ps.getRightBorderWidth();
                    if (width != Double.MIN_VALUE)
                        return width;
                }
            }
            // None
            return Double.MIN_VALUE;
        } else {
            return this.rightBorder.getWidth();
        }
    }

    public double getTopLeftRadius() {
        return topLeftRadius;
    }

    public double getTopRightRadius() {
        return topRightRadius;
    }

    public double getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public double getBottomRightRadius() {
        return bottomRightRadius;
    }

    /**
     * True when any side resolves to a width, own or inherited. A border of width zero still
     * counts, since only the MIN_VALUE marker means absent.
     */
    public boolean hasBorder() {
        if(getRightBorderWidth() != Double.MIN_VALUE)
            return true;
        if(getLeftBorderWidth() != Double.MIN_VALUE)
            return true;
        if(getTopBorderWidth() != Double.MIN_VALUE)
            return true;
        if(getBottomBorderWidth() != Double.MIN_VALUE)
            return true;
        return false;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    /**
     * Checks for a null type before comparing, so a null type reads as not a variant.
     */
    public boolean isVariant() {
        if(type != null) {
            if (type == Type.VARIANT)
                return true;
        }
        return false;
    }

    public List<Style> getParents() {
        return this.parents;
    }

    /**
     * A label, when present, replaces the generated selector; otherwise the name gets a leading
     * dot, so a name of header gives .header.
     */
    public String getSelector() {
        if(this.label == null)
            return "." + name;
        return this.label;
    }

    @Override
    public String toString() {
        // Puts the parent's selector in front when a parent is set; for example, .panel followed
        // by .header gives .panel.header.
        return (this.parent != null ? this.parent.getSelector() : "") + getSelector();
    }


    /**
     * Orders first by type specificity, then by sequence. Example: a VARIANT ranks above a PARENT,
     * and two PARENT styles with sequences 4 and 7 compare as -1 from the first.
     */
    public int compareBySpecificity(Style other) {
        if(this.type.specificity() > other.type.specificity())
            return 1;
        if(this.type.specificity() < other.type.specificity())
            return -1;
        if(this.sequence > other.sequence)
            return 1;
        if(this.sequence < other.sequence)
            return -1;
        return 0;
    }

    // Sort by specificity then order of adding
    @Override
    public int compareTo(Object obj) {
        // Casts the argument to Style, so comparing with any other type throws ClassCastException.
        return compareBySpecificity((Style)obj);
    }

    /**
     * A variant style is more specific than a parent style.
     */
    public enum Type {
        PARENT, VARIANT;

        /**
         * Uses declaration order as the rank, so reordering the constants changes how styles sort.
         */
        public int specificity() {
            return ordinal();
        }
    }
}
