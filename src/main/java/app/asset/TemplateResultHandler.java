/*
 * Hands a template query reply to its parser and returns what the parser yields; with no parser,
 * the result is null.
 */
package app.asset;

import java.util.List;

// package-private
class TemplateResultHandler implements ServiceCallback {
    final ResultParser parser;

    TemplateResultHandler(ResultParser parser) {
        this.parser = parser;
    }


    @Override
    public Object handle(XmlElement r, List warnings) {
        if (parser == null) return null;

        return parser.parse(r);
    }

}
