/*
 * Checks that DataTypeFactory turns text into a value for a named type and prints it back, for
 * dates, data sizes, booleans, enumerations and hierarchical ids. It also checks that each type
 * rejects bad text with its own exception or through isValidName. The default locale is set to US
 * once, since dates are parsed and printed with English month abbreviations.
 */
package arc.dtype;

import app.asset.BooleanType2;
import app.asset.DataSizeType;
import app.asset.EnumerationType;
import app.asset.HierarchicalIdType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.text.ParseException;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class DataTypeFactoryTest {

    @BeforeAll
    static void english() {
        // "Dec" only parses, and prints the same way, under an English default locale.
        Locale.setDefault(Locale.US);
    }

    @Test
    void parsesAndPrintsEachRegisteredKind() throws Exception {
        // The same "date" type takes a day alone or a day with a time, and printing keeps
        // whichever form was parsed.
        Object day = DataTypeFactory.parseValue("17-Dec-2025", "date");
        assertEquals("17-Dec-2025", DataTypeFactory.toText(day));
        Object time = DataTypeFactory.parseValue("17-Dec-2025 13:45:10", "date");
        assertEquals("17-Dec-2025 13:45:10", DataTypeFactory.toText(time));

        // "10MB" becomes a Long of 10 × 1,000,000 = 10000000 and prints with a space before the
        // unit.
        Object size = DataTypeFactory.parseValue("10MB", "data-size");
        assertEquals(10000000L, size);
        assertEquals("10 MB", DataTypeFactory.toText(size));

        // "yes" parses as TRUE but prints as "true", so the text does not round-trip.
        Object yes = DataTypeFactory.parseValue("yes", "boolean");
        assertEquals(Boolean.TRUE, yes);
        assertEquals("true", DataTypeFactory.toText(yes));

        assertEquals("red", DataTypeFactory.toText(DataTypeFactory.parseValue("red", "enumeration")));

        Object id = DataTypeFactory.parseValue("1.20.3", "hierarchical-id");
        assertEquals(new HierarchicalId(new long[]{1, 20, 3}), id);
        assertEquals("1.20.3", DataTypeFactory.toText(id));

        // An unknown type name gives null, not an exception.
        assertNull(DataTypeFactory.parseValue("x", "no-such-type"));
    }

    @Test
    void rejectsInvalidValues() {
        // Each kind reports bad text with its own exception type.
        assertThrows(ParseException.class, () -> DataTypeFactory.parseValue("31-Foo-2025", "date"));
        assertThrows(IllegalArgumentException.class, () -> DataTypeFactory.parseValue("ten MB", "data-size"));
        assertThrows(HierarchicalId.ExNotHierarchicalId.class, () -> DataTypeFactory.parseValue("1..2", "hierarchical-id"));

        assertFalse(DataSizeType.INSTANCE.isValidName("10 XB"));
        assertFalse(BooleanType2.INSTANCE.isValidName("maybe"));
        // A new EnumerationType accepts no name, not even "red".
        assertFalse(new EnumerationType().isValidName("red"));
        assertFalse(HierarchicalIdType.INSTANCE.isValidName("1..2"));
    }
}
