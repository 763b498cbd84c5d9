/*
 * Maps each boolean format's ordinal to a fixed case number: TRUE_FALSE to 1, YES_NO to 2 and
 * ONE_ZERO to 3. A slot left at 0 means no case.
 */
package app.asset;

import arc.mf.dtype.BooleanType;

/**
 * Ordinal lookup table used when switching on boolean formats.
 */
public class BooleanFormatSwitchMap {

    public static final int[] $SwitchMap$arc$mf$dtype$BooleanType$Format = new int[BooleanType.Format.values().length];

    static {
        // Each assignment is guarded on its own, so a format constant that is missing at run time
        // leaves only its own slot at 0.
        try {
            $SwitchMap$arc$mf$dtype$BooleanType$Format[BooleanType.Format.TRUE_FALSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$dtype$BooleanType$Format[BooleanType.Format.YES_NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$dtype$BooleanType$Format[BooleanType.Format.ONE_ZERO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
