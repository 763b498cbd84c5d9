/*
 * Holds one static map from function name to factory, filled by registerDefaults while the class
 * initializes. Every instance reads that same map, so create and current differ only in the object
 * they return, not in what find can see. A later registration under an existing name replaces the
 * earlier factory.
 */
package arc.function;

import app.asset.AtanFunction;
import app.asset.AverageFunction;
import app.asset.Base64DecodeBytesFunction;
import app.asset.Base64DecodeStringFunction;
import app.asset.Base64EncodeFunction;
import app.asset.BetweenDaysFunction;
import app.asset.BetweenFunction;
import app.asset.BooleanFunction;
import app.asset.CeilFunction;
import app.asset.DaySaturdayFunction;
import app.asset.DaySundayFunction;
import app.asset.DayThursdayFunction;
import app.asset.DayTuesdayFunction;
import app.asset.DayWednesdayFunction;
import app.asset.DaysSinceFunction;
import app.asset.DaysUntilFunction;
import app.asset.DefaultFunction;
import app.asset.MatchAndTransform;
import app.asset.Max;
import app.asset.Member;
import app.asset.Min;
import app.asset.Mod;
import app.asset.Month;
import app.asset.Multiply;
import app.asset.Negate;
import app.asset.NormalizeSpace;
import app.asset.Not;
import app.asset.NotEquals;
import app.asset.RegexMatch;

import java.util.Map;
import java.util.TreeMap;

/**
 * The functions that expressions can call, by name. Holds the factory of every function of the
 * library; FunctionCompiler looks each called name up here.
 */
public class FunctionContext
{
    /**
     * Static and shared by every instance; a TreeMap keyed by each factory's name, so a factory
     * whose name is null would throw on put.
     */
    private static final Map factories = new TreeMap();

    /**
     * Built before the defaults are registered, which does no harm because find reads the map only
     * when it is called.
     */
    private static final FunctionContext shared = new FunctionContext();

    /**
     * A new context.
     */
    public static FunctionContext create()
    {
        // A fresh object, but it reads the same static map, so it finds exactly the functions that
        // current() finds.
        return new FunctionContext();
    }

    /**
     * The context shared by every caller.
     */
    public static FunctionContext current()
    {
        return shared;
    }

    /**
     * The factory of the function called name, or null when there is none.
     */
    public FunctionFactory find(String name)
    {
        // Matches the exact, case-sensitive name; for an unregistered name it returns null, which
        // FunctionCompiler.call turns into an "Unknown function" syntax error.
        return (FunctionFactory) factories.get(name);
    }

    private static void register(FunctionFactory factory)
    {
        // Replaces any factory already registered under the same name, without a warning.
        factories.put(factory.getName(), factory);
    }

    /**
     * Returns true only so that it can initialize the static field below; the order of the calls
     * matters only when two names are the same, and then the last one wins.
     */
    private static boolean registerDefaults()
    {
        register(AtanFunction.factory);
        register(AverageFunction.factory);
        register(Base64DecodeBytesFunction.factory);
        register(Base64DecodeStringFunction.factory);
        register(Base64EncodeFunction.factory);
        register(BetweenDaysFunction.factory);
        register(BetweenFunction.factory);
        register(BooleanFunction.factory);
        register(CastFunction.factory);
        register(CeilFunction.factory);
        register(DaySundayFunction.factory);
        register(DayTuesdayFunction.factory);
        register(DayWednesdayFunction.factory);
        register(DayThursdayFunction.factory);
        register(DaySaturdayFunction.factory);
        register(DaysSinceFunction.factory);
        register(DaysUntilFunction.factory);
        register(DefaultFunction.factory);
        register(MatchAndTransform.factory);
        register(Max.factory);
        register(Member.factory);
        register(Min.factory);
        register(Mod.factory);
        register(Month.factory);
        register(Multiply.factory);
        register(Negate.factory);
        register(NormalizeSpace.factory);
        register(Not.factory);
        register(NotEquals.factory);
        register(RegexMatch.factory);
        return true;
    }

    /**
     * Registers the library once, when the class loads, after the map above exists.
     */
    private static boolean defaultsRegistered = registerDefaults();
}
