/*
 * Maps each listed ContentState constant, by ordinal, to a fixed case number from 1 to 8, so code
 * can switch on it as an int.
 */
package app.asset;

import arc.mf.model.asset.ContentState;

public class ContentStateSwitchMap {

    /**
     * Sized to the current number of states; any state not assigned below keeps the value 0.
     */
    public static final int[] $SwitchMap$arc$mf$model$asset$ContentState = new int[ContentState.values().length];

    static {
        // Each assignment sits in its own try block. If a listed constant is absent at run time,
        // the NoSuchFieldError is swallowed, that slot stays 0, and the remaining entries are
        // still filled.
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.OFFLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.SCHEDULED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.COPYING_ONLINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.MISSING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.UNREACHABLE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.INVALID.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
