package app.asset;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks which text forms DateType.DATE_TYPE turns into dates and which it rejects, including date
 * arithmetic, epoch milliseconds and the words epoch, now and today, and that DATE_NOW_HELP takes
 * dates without a time.
 */
class DateTypeTest {

    @BeforeAll
    static void english() {
        // The default locale is set so that month names such as Jan are read in English.
        Locale.setDefault(Locale.US);
    }

    @Test
    void acceptsTheDocumentedForms() throws Exception {
        DateType type = DateType.DATE_TYPE;
        Date day = (Date) type.toValue("01-Jan-2025");
        // The fraction .250 adds 250 ms to midnight of the same day.
        assertEquals(day.getTime() + 250, ((Date) type.toValue("01-Jan-2025 00:00:00.250")).getTime());
        // A bare number is read as milliseconds since the epoch: 86400000 ms is one day.
        assertEquals(new Date(86400000L), type.toValue("86400000"));
        assertEquals(new Date(0), type.toValue("epoch"));
        assertEquals(type.toValue("03-Jan-2025"), type.toValue("01-Jan-2025 + 2 day"));
        // 1 Jan 00:00 plus 12 hours is 1 Jan 12:00, and minus one week is 25 Dec 2024 12:00.
        assertEquals(type.toValue("25-Dec-2024 12:00:00"), type.toValue("01-Jan-2025 + 12 hours - 1 week"));
        // "now" must lie within one minute of Clock.now().
        assertTrue(Math.abs(((Date) type.toValue("now")).getTime() - Clock.now()) < 60000);
        // DATE_NOW_HELP reads "now" as the same value that DATE_TYPE gives for "today".
        assertEquals(type.toValue("today"), DateType.DATE_NOW_HELP.toValue("now"));
    }

    @Test
    void rejectsOtherForms() {
        DateType type = DateType.DATE_TYPE;
        // The rejected forms are an ISO date, a day that does not exist, a time without seconds,
        // an hour of 25 and an unknown word; each one must fail both toValue and isValidName.
        for (String text : new String[]{"2025-01-01", "31-Feb-2025", "01-Jan-2025 13:45", "01-Jan-2025 25:00:00", "tomorrow"}) {
            assertThrows(ParseException.class, () -> type.toValue(text), text);
            assertFalse(type.isValidName(text), text);
        }
        // A type without time takes days only.
        assertTrue(DateType.DATE_NOW_HELP.isValidName("01-Jan-2025"));
        assertFalse(DateType.DATE_NOW_HELP.isValidName("01-Jan-2025 10:00:00"));
    }
}
