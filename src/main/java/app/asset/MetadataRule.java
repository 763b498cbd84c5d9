package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule of a RuleFinder: a regular expression tested against a file's name (or full path) and, on
 * a match, the metadata elements it makes. The values of the elements are templates in which "$1",
 * "$2" ... stand for the groups of the match: pattern "(\d+)_(.*)\.tif" and template
 * &lt;id&gt;$1&lt;/id&gt; give &lt;id&gt;42&lt;/id&gt; for "42_scan.tif".
 */
public class MetadataRule {
    private final Pattern pattern;
    private final boolean fullPath;
    private final boolean direct;
    private final List templates;

    /**
     * @param direct whether the elements are used as they are, or wrapped as one document
     */
    public MetadataRule(Pattern pattern, boolean fullPath, boolean direct, List templates) {
        this.pattern = pattern;
        this.fullPath = fullPath;
        this.direct = direct;
        this.templates = templates;
    }

    public boolean usesFullPath() {
        return fullPath;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean matches(String path) {
        return pattern.matcher(path).matches();
    }

    /**
     * @return copies of the templates with the groups of the match put into their values.
     */
    public List collect(String path) {
        Matcher m = pattern.matcher(path);
        if (!m.matches()) {
            return null;
        }
        List result = new ArrayList();
        for (Iterator i = templates.iterator(); i.hasNext();) {
            XmlElement copy = ((XmlElement) i.next()).copy();
            expand(copy, m);
            result.add(copy);
        }
        return result;
    }

    private static void expand(XmlElement e, Matcher m) {
        if (e.hasValue()) {
            // The match spans the whole path, so the replacement alone is appended.
            StringBuffer value = new StringBuffer();
            m.reset().matches();
            m.appendReplacement(value, e.getValue());
            e.setValue(value.toString());
        }
        if (e.hasChildren()) {
            for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
                expand((XmlElement) i.next(), m);
            }
        }
    }
}
