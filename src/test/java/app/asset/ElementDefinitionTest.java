/*
 * Builds an element definition tree in code, validates parsed XML against it and checks the exact
 * message each broken rule gives. The first test passes an error list, so every error is collected
 * in one call. The other two call validate, which throws the first error as ExInvalidXpath, and
 * compare its message.
 */
package app.asset;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import arc.dtype.XmlDocType;
import arc.mf.dtype.StringType;
import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition.ExInvalidXpath;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The errors a document gets when it is validated against an element definition.
 */
class ElementDefinitionTest {

    @Test
    void eachRuleReportsItsError() throws Exception {
        // The root asset must occur exactly once (minimum 1, maximum 1); each child sets its own
        // bounds.
        ElementDefinition def = new ElementDefinition("asset", XmlDocType.INSTANCE, null, 1, 1);
        ElementDefinition size = def.addChild(new ElementDefinition("size", new IntParser(), null, 1, 1));
        size.addAttribute(new AttributeDef("units", new IntParser(), null, 0, 1));
        // tag allows 0 to 2 occurrences, so the three tag elements in the document exceed the
        // maximum.
        def.addChild(new ElementDefinition("tag", new IntParser(), null, 0, 2));

        List errors = new ArrayList();
        XmlElement doc = new XmlDoc().parse(
            "<asset><size units=\"x\" other=\"1\">big</size><tag>1</tag><tag>2</tag><tag>3</tag><extra/></asset>");
        // With an error list given, the errors are added to it rather than thrown, which is why
        // five messages come back from this single call.
        def.validateNode("asset", doc, false, false, false, errors);

        List<String> messages = new ArrayList<>();
        for (Object e : errors)
            messages.add(((Throwable)e).getMessage());
        // The IntParser's range is the full Java int range, and the message prints it.
        String integer = "Integer in the range [-2147483648 .. 2147483647]";
        // The order is the element's own value error, then its attribute errors, then the parent's
        // count and unknown-child errors. The value error names the element with an XPath
        // predicate, while the attribute errors use a bracketed name=value list.
        assertEquals(List.of(
            "asset/size[@units='x' and @other='1']: invalid value 'big': expected " + integer + ": found 'big'",
            "asset/size[units=x, other=1]: invalid value 'x' for attribute 'units': expected " + integer + ": found 'x'",
            "asset/size[units=x, other=1]: unexpected attribute 'other'",
            "asset: too many elements 'tag': expected at most 2",
            "asset: unexpected sub-element 'extra'"), messages);
    }

    @Test
    void aStringValueOutOfRangeIsToldTheRange() throws Exception {
        ElementDefinition def = new ElementDefinition("asset", XmlDocType.INSTANCE, null, 1, 1);
        def.addChild(new ElementDefinition("code", new StringType(1, 3, 20), null, 1, 1));
        // StringType(1, 3, 20) is reported as Range=[1 .. 3], so the four-character value abcd is
        // out of range and validate throws.
        ExInvalidXpath e = assertThrows(ExInvalidXpath.class, () -> def.validate("asset", new XmlDoc().parse("<asset><code>abcd</code></asset>"), false, false));
        assertEquals("asset/code: invalid value 'abcd': expected Range=[1 .. 3], Text=Yes, Case=mixed: found 'abcd'", e.getMessage());
    }

    @Test
    void partialValidationSkipsRequiredElements() throws Exception {
        ElementDefinition def = new ElementDefinition("asset", XmlDocType.INSTANCE, null, 1, 1);
        def.addChild(new ElementDefinition("count", new IntParser(), null, 1, 1));
        XmlElement doc = new XmlDoc().parse("<asset/>");
        // With true as the third argument the missing required count passes; with false the same
        // document fails on it.
        assertDoesNotThrow(() -> def.validate("asset", doc, true, false));
        ExInvalidXpath e = assertThrows(ExInvalidXpath.class, () -> def.validate("asset", doc, false, false));
        assertEquals("asset: missing element 'count'", e.getMessage());
    }
}
