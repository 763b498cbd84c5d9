/*
 * Builds the list of FileMatcher constructs from a profile element by recursive descent. parse
 * checks the root, constructs walks its children, construct dispatches on each element's local
 * name, and helpers read the parts and finders from their attributes. Regular expressions and
 * function expressions are compiled while parsing, so a bad one surfaces here as an ExSyntaxError
 * rather than at match time. Every error message passes through error, which adds the "Import
 * profile: " prefix. All methods are static and no state is kept between calls.
 */
package arc.file.matching.parser;

import app.asset.CollectionUtil;
import app.asset.CompositeFinder;
import app.asset.ExactFileFinder;
import app.asset.ExpandRule;
import app.asset.ExpandSpec;
import app.asset.ExtensionMatcher;
import app.asset.FileFinder2;
import app.asset.FileMatcher;
import app.asset.FunctionFinder;
import app.asset.MetadataFilter;
import app.asset.MetadataParser;
import app.asset.MetadataRule;
import app.asset.NameFinder;
import app.asset.RawDataParser;
import app.asset.RegexFinder;
import app.asset.RuleFinder;
import app.asset.SequenceMatcher;
import app.asset.TextFileParser;
import app.asset.XmlElement;
import app.asset.XmlPathMatcher;
import arc.file.matching.ConstructExtractArchive;
import arc.file.matching.ConstructMetadata;
import arc.file.matching.ConsumerService;
import arc.function.FunctionContext;
import arc.function.parser.FunctionCompiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Reads the constructs of an import profile (a file-compilation profile) from its XML:
 * <pre>
 *   profile   := &lt;profile&gt; construct* &lt;/profile&gt;
 *   construct := &lt;match name pattern? type? ctype?&gt; part* &lt;/match&gt;
 *              | &lt;xml-path name path type? ctype?&gt; part* &lt;/xml-path&gt;
 *              | &lt;sequence name target&gt; construct* &lt;/sequence&gt;
 *   part      := &lt;metadata verbose?&gt; (finder | rule | filter)* &lt;/metadata&gt;
 *              | &lt;extract-archive name-type? source? keep-directories? overwrite? skip-existing? skip-errors?/&gt;
 *              | &lt;expand-archive namespace?&gt; (&lt;expression label?&gt; | &lt;suffix label?&gt;)* &lt;/expand-archive&gt;
 *              | &lt;service name add-metadata?&gt; &lt;args&gt;?  &lt;add source path name? as?/&gt;* &lt;/service&gt;
 *   finder    := &lt;exact/&gt; | &lt;extension value includes-dot?/&gt; | &lt;name value/&gt; | &lt;regex value regex?/&gt;
 *              | &lt;function value/&gt;, each with case-sensitive? depth? path? parser (xml|text|raw)? root? lines?
 *   rule      := &lt;rule pattern full-path? direct?&gt; template elements &lt;/rule&gt;
 *   filter    := &lt;filter path as? remove?/&gt;
 * </pre>
 * A match construct takes the files and folders whose name matches its pattern (all without one);
 * xml-path takes the XML files that hold a node at path; a sequence takes what all of its constructs
 * take, and compiles it into target. The finders of a construct's metadata go into one
 * CompositeFinder, its rules into one RuleFinder.
 */
public class ProfileParser {

    /**
     * @return the constructs of the profile, in its order
     */
    public static List parse(XmlElement profile) throws ExSyntaxError {
        if (!profile.getLocalName().equals("profile")) {
            throw error("The root element is '" + profile.getLocalName() + "', expected 'profile'", null);
        }
        return constructs(profile);
    }

    private static List constructs(XmlElement parent) throws ExSyntaxError {
        List constructs = new ArrayList();
        for (Iterator i = children(parent).iterator(); i.hasNext();) {
            constructs.add(construct((XmlElement) i.next()));
        }
        return constructs;
    }

    private static FileMatcher construct(XmlElement e) throws ExSyntaxError {
        String kind = e.getLocalName();
        // The name is required before the kind is checked, so an unknown element without a name is
        // reported as missing 'name', not as unknown.
        String name = need(e, "name");
        if (kind.equals("sequence")) {
            // Every child of a sequence is parsed as a construct in turn, so a part such as
            // metadata directly inside a sequence fails, usually for lacking a name.
            return new SequenceMatcher(name, constructs(e), need(e, "target"));
        }

        FileMatcher construct;
        if (kind.equals("match")) {
            construct = new FileMatcher(name);
            String pattern = e.getValue("@pattern");
            if (pattern != null) {
                // Compiled now to reject bad syntax; without the attribute no pattern is set.
                construct.setPattern(pattern(pattern));
            }
        } else if (kind.equals("xml-path")) {
            construct = new XmlPathMatcher(name, need(e, "path"));
        } else {
            throw unknown(e);
        }

        // Held until the end because setTypes takes it together with type and ctype; a second
        // expand-archive replaces the first.
        ExpandSpec expand = null;
        for (Iterator i = children(e).iterator(); i.hasNext();) {
            XmlElement part = (XmlElement) i.next();
            String partKind = part.getLocalName();
            if (partKind.equals("metadata")) {
                construct.setMetadata(metadata(part));
            } else if (partKind.equals("extract-archive")) {
                construct.setExtract(extract(part));
            } else if (partKind.equals("expand-archive")) {
                expand = expand(part);
            } else if (partKind.equals("service")) {
                construct.setService(service(part));
            } else {
                throw unknown(part);
            }
        }
        // Runs after all parts are read; an absent type or ctype is passed as null.
        construct.setTypes(e.getValue("@type"), e.getValue("@ctype"), expand);
        return construct;
    }

    private static ConstructMetadata metadata(XmlElement e) throws ExSyntaxError {
        ConstructMetadata metadata = new ConstructMetadata();
        metadata.setExtractionEnabled(true);
        boolean verbose = e.getBoolean("@verbose", false);
        CompositeFinder finders = null;
        RuleFinder rules = null;
        for (Iterator i = children(e).iterator(); i.hasNext();) {
            XmlElement item = (XmlElement) i.next();
            String kind = item.getLocalName();
            // All rules of a metadata part share one RuleFinder, and all finders share one
            // CompositeFinder. Each is added to the items when its first member appears, so for
            // the children finder, rule, finder the items are [CompositeFinder, RuleFinder], and
            // the second finder joins the first composite.
            if (kind.equals("rule")) {
                if (rules == null) {
                    rules = new RuleFinder();
                    metadata.addMetadataItem(rules);
                }
                // The rule's own child elements are passed as its template.
                rules.addRule(new MetadataRule(pattern(need(item, "pattern")), item.getBoolean("@full-path", false),
                        item.getBoolean("@direct", false), children(item)));
            } else if (kind.equals("filter")) {
                // Filters are kept apart from the finders and rules, and each filter needs a path.
                metadata.addFilter(new MetadataFilter(need(item, "path"), item.getValue("@as"), item.getBoolean("@remove", false)));
            } else {
                // Any other child is taken as a finder, and an unknown kind throws from finder.
                if (finders == null) {
                    finders = new CompositeFinder();
                    if (verbose) {
                        finders.enableVerbose();
                    }
                    metadata.addMetadataItem(finders);
                }
                finders.addFinder(finder(item, verbose));
            }
        }
        return metadata;
    }

    private static FileFinder2 finder(XmlElement e, boolean verbose) throws ExSyntaxError {
        String kind = e.getLocalName();
        // These defaults apply to every finder kind: case-insensitive, depth 0, no path.
        boolean caseSensitive = e.getBoolean("@case-sensitive", false);
        int depth = e.getInt("@depth", 0);
        String path = e.getValue("@path");
        // The parser is read before the kind is checked, so a bad @parser is reported even for an
        // unknown element.
        MetadataParser parser = parser(e);
        if (kind.equals("exact")) {
            return new ExactFileFinder(verbose, parser);
        } else if (kind.equals("extension")) {
            return new ExtensionMatcher(need(e, "value"), e.getBoolean("@includes-dot", false), caseSensitive, depth, path, verbose, parser);
        } else if (kind.equals("name")) {
            return new NameFinder(need(e, "value"), caseSensitive, depth, path, verbose, parser);
        } else if (kind.equals("regex")) {
            // @regex defaults to true. When it is true, the value is compiled only to check it and
            // the string is passed on. When it is false, the value is not checked.
            boolean regex = e.getBoolean("@regex", true);
            String value = need(e, "value");
            if (regex) {
                pattern(value);
            }
            return new RegexFinder(value, regex, caseSensitive, depth, path, verbose, parser);
        } else if (kind.equals("function")) {
            // The expression is compiled once to check it, and its text is passed on.
            return new FunctionFinder(expression(need(e, "value")), depth, path, verbose, parser);
        }
        throw unknown(e);
    }

    /**
     * @return the parser of the found files: null for XML, the default.
     */
    private static MetadataParser parser(XmlElement e) throws ExSyntaxError {
        String parser = e.getValue("@parser", "xml");
        if (parser.equals("xml")) {
            return null;
        } else if (parser.equals("text")) {
            // root is optional, and lines is Long.MAX_VALUE when the attribute is absent.
            return new TextFileParser(e.getValue("@root"), e.getLong("@lines", Long.MAX_VALUE));
        } else if (parser.equals("raw")) {
            return new RawDataParser(e.getValue("@root"));
        }
        throw error("Unknown parser '" + parser + "' of '" + e.getLocalName() + "'", null);
    }

    private static ConstructExtractArchive extract(XmlElement e) throws ExSyntaxError {
        String type = e.getValue("@name-type", "filename");
        ConstructExtractArchive.NameType nameType;
        try {
            // Upper-cased before valueOf, so "filename" or "Function" map to FILENAME or FUNCTION;
            // the default is "filename".
            nameType = ConstructExtractArchive.NameType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException x) {
            throw error("Unknown name-type '" + type + "' of 'extract-archive'", null);
        }
        String source = e.getValue("@source");
        // source is optional only for FILENAME; every other name type requires it.
        if (nameType != ConstructExtractArchive.NameType.FILENAME) {
            source = need(e, "source");
        }
        if (nameType == ConstructExtractArchive.NameType.FUNCTION) {
            // For FUNCTION, source is an expression and is checked now.
            expression(source);
        }
        // keep-directories defaults to true and the other flags to false. The order is overwrite,
        // skip-existing, keep-directories, skip-errors.
        return new ConstructExtractArchive(e.getBoolean("@overwrite", false), e.getBoolean("@skip-existing", false),
                e.getBoolean("@keep-directories", true), e.getBoolean("@skip-errors", false), nameType, source);
    }

    private static ExpandSpec expand(XmlElement e) throws ExSyntaxError {
        List expressions = null;
        List suffixes = null;
        for (Iterator i = children(e).iterator(); i.hasNext();) {
            XmlElement rule = (XmlElement) i.next();
            // Built from the element's text and optional label before its kind is checked; each
            // list stays null when no child of its kind appears.
            ExpandRule r = new ExpandRule(rule.getValue(), rule.getValue("@label"));
            if (rule.getLocalName().equals("expression")) {
                expressions = CollectionUtil.add(expressions, r);
            } else if (rule.getLocalName().equals("suffix")) {
                suffixes = CollectionUtil.add(suffixes, r);
            } else {
                throw unknown(rule);
            }
        }
        return new ExpandSpec(e.getValue("@namespace"), expressions, suffixes);
    }

    private static ConsumerService service(XmlElement e) throws ExSyntaxError {
        String arguments = null;
        List additions = new ArrayList();
        for (Iterator i = children(e).iterator(); i.hasNext();) {
            XmlElement item = (XmlElement) i.next();
            if (item.getLocalName().equals("args")) {
                // The children of args are serialized by toXml(false) and concatenated, without
                // the args element itself. A second args replaces the first, and without args the
                // arguments stay null.
                StringBuilder xml = new StringBuilder();
                for (Iterator a = children(item).iterator(); a.hasNext();) {
                    xml.append(((XmlElement) a.next()).toXml(false));
                }
                arguments = xml.toString();
            } else if (item.getLocalName().equals("add")) {
                String as = item.getValue("@as", "element");
                ConsumerService.Addition.As mode;
                try {
                    // as defaults to "element" and is upper-cased, so "element", "value" and "xml"
                    // map to ELEMENT, VALUE and XML.
                    mode = ConsumerService.Addition.As.valueOf(as.toUpperCase());
                } catch (IllegalArgumentException x) {
                    throw error("Unknown 'as' value '" + as + "' of 'add'", null);
                }
                // source and path are required, and @name, when given, becomes the override name.
                additions.add(new ConsumerService.Addition(need(item, "source"), need(item, "path"), item.getValue("@name"), mode));
            } else {
                throw unknown(item);
            }
        }
        // The service name is checked after its children, so an error in a child is reported
        // first.
        return new ConsumerService(need(e, "name"), arguments, e.getBoolean("@add-metadata", false), additions);
    }

    private static Pattern pattern(String pattern) throws ExSyntaxError {
        try {
            return Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            throw error("Invalid pattern '" + pattern + "': " + e.getDescription(), e);
        }
    }

    /**
     * Compiles the expression once, so that its syntax errors are those of the profile.
     */
    private static String expression(String expression) throws ExSyntaxError {
        try {
            // The compiled function is discarded; any exception from compiling it becomes a syntax
            // error naming the expression.
            FunctionCompiler.compile(expression, FunctionContext.current());
        } catch (Exception e) {
            throw error("Invalid expression '" + expression + "': " + e.getMessage(), e);
        }
        return expression;
    }

    private static String need(XmlElement e, String attribute) throws ExSyntaxError {
        // Only an absent attribute fails this check; an attribute present with an empty value is
        // accepted.
        String value = e.getValue("@" + attribute);
        if (value == null) {
            throw error("'" + e.getLocalName() + "' has no '" + attribute + "'", null);
        }
        return value;
    }

    private static List children(XmlElement e) {
        List children = e.getChildren();
        // An element without children yields a fresh empty list, so callers can iterate without
        // checking for null.
        return children == null ? new ArrayList() : children;
    }

    private static ExSyntaxError unknown(XmlElement e) {
        XmlElement parent = e.getParent();
        // Names the parent when there is one, as in "Unknown element 'foo' in 'match'".
        return error("Unknown element '" + e.getLocalName() + "'" + (parent == null ? "" : " in '" + parent.getLocalName() + "'"), null);
    }

    private static ExSyntaxError error(String message, Throwable cause) {
        return new ExSyntaxError("Import profile: " + message, cause);
    }
}
