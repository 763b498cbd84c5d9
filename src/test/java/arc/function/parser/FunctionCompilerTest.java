/*
 * Compiles expression strings with FunctionCompiler and evaluates them. The tests cover library
 * functions, mixed-number comparison, count, unknown-name and syntax errors, variable lookup,
 * match.and.transform, casts and date helpers. Two eval helpers differ in scope: one evaluates
 * with no scope installed, the other installs a Scope built from name/value pairs for the
 * evaluation and restores the previous one afterwards.
 */
package arc.function.parser;

import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionContext;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.function.Scope;
import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FunctionCompilerTest
{
    private static Object eval(String expression) throws Exception
    {
        // A call with no pairs picks this overload over the varargs one, so no scope is installed.
        return FunctionCompiler.compile(expression, FunctionContext.create()).evaluate();
    }

    /** Evaluates with the given name/value pairs as the current scope. */
    private static Object eval(String expression, Object... vars) throws Exception
    {
        CompiledFunction function = FunctionCompiler.compile(expression, FunctionContext.current());
        Scope scope = new Scope();

        // Arguments are read as name/value pairs; an odd count makes vars[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < vars.length; i += 2)
        {
            scope.set((String) vars[i], vars[i + 1]);
        }

        // setCurrent returns the scope it replaced, and the finally block restores it even when
        // evaluation throws.
        Scope previous = Scope.setCurrent(scope);

        try
        {
            return function.evaluate();
        }
        finally
        {
            Scope.setCurrent(previous);
        }
    }

    @Test
    void compilesAndEvaluatesLibraryFunctions() throws Exception
    {
        assertEquals(7, eval("max(3, 7, 5)"));
        // A date 3 × 86,400,000 ms in the past gives 3 whole days, as a Long.
        assertEquals(3L, eval("days.since(d)", "d", new Date(System.currentTimeMillis() - 3 * 86400000L)));
        assertEquals("hello", eval("base64.decode.to.string(base64.encode(\"hello\"))"));
        assertEquals("a b", eval("normalize-space('  a   b ')"));
    }

    @Test
    void maxAndMinCompareMixedNumbersByValue() throws Exception
    {
        // Mixed numbers are compared by value, and the winner keeps its own type: the Double 2.5,
        // the Integer 1.
        assertEquals(2.5, eval("max(1, 2.5)"));
        assertEquals(1, eval("min(2.5, 1)"));
    }

    @Test
    void reportsCountUnknownFunctionAndSyntaxErrors()
    {
        // max with no arguments and day.saturday with one both fail on the argument count.
        assertThrows(InvalidNumberOfArguments.class, () -> eval("max()"));
        assertThrows(InvalidNumberOfArguments.class, () -> eval("day.saturday(1)"));
        // An unknown function name fails at compile time as a syntax error.
        assertThrows(ExSyntaxError.class, () -> eval("no.such(1)"));
        assertThrows(ExSyntaxError.class, () -> eval("max(3, 7"));
        assertThrows(ExSyntaxError.class, () -> eval("max(3 7)"));
        assertThrows(ExSyntaxError.class, () -> eval("'open"));
        // A trailing token after a complete call is a syntax error.
        assertThrows(ExSyntaxError.class, () -> eval("max(1) 2"));
    }

    @Test
    void variableNeedsAScope()
    {
        // This call has no pairs, so no scope is set and the variable cannot be looked up.
        assertThrows(ExNoScope.class, () -> eval("source.name"));
    }

    @Test
    void matchAndTransformPairsAndDefault() throws Exception
    {
        // Without a default, no match gives null; with one, the default.
        assertNull(eval("match.and.transform(n, 'a', 'A', 'b', 'B')", "n", "c"));
        assertEquals("B", eval("match.and.transform(n, 'a', 'A', 'b', 'B')", "n", "b"));
        assertEquals("other", eval("match.and.transform(n, 'a', 'A', 'other')", "n", "c"));
        // A Boolean match is a condition; numbers match by value.
        assertEquals("txt", eval("match.and.transform(n, matches(n, '.*[.]txt'), 'txt', 'x')", "n", "a.txt"));
        // The Double 2.0 matches the Integer 2 by value.
        assertEquals("two", eval("match.and.transform(2.0, 1, 'one', 2, 'two')"));
    }

    @Test
    void castAndTruth() throws Exception
    {
        assertEquals(5, eval("cast('5', 'integer')"));
        assertEquals(true, eval("boolean('yes')"));
        // not(0) is true because 0 counts as false.
        assertEquals(true, eval("not(0)"));
    }

    @Test
    void dateRules() throws Exception
    {
        // Months count from 1; weekday ranges wrap past Saturday.
        assertEquals(3L, eval("month(d)", "d", new GregorianCalendar(2024, Calendar.MARCH, 15).getTime()));
        // Sunday to Saturday covers Tuesday; Wednesday to Saturday does not.
        assertEquals(true, eval("between.days(day.sunday(), day.saturday(), day.tuesday())"));
        assertEquals(false, eval("between.days(day.wednesday(), day.saturday(), day.tuesday())"));
    }
}
