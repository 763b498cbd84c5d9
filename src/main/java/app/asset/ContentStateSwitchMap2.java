/*
 * Maps each ContentState constant to a fixed case number from 1 to 8, indexed by the constant's
 * ordinal, for switching over content states.
 */
package app.asset;

import arc.mf.model.asset.ContentState;

class ContentStateSwitchMap2 {
    /**
     * Sized to the enum when the class loads; any state not assigned below keeps 0.
     */
    static final int[] $SwitchMap$arc$mf$model$asset$ContentState = new int[ContentState.values().length];

    static {
        // If a listed constant is absent from the enum at run time, reading it throws
        // NoSuchFieldError; the error is caught so the remaining entries are still filled.
        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.ONLINE_AND_OFFLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.OFFLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.REMOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.COPYING_ONLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.MISSING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.INVALID.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$arc$mf$model$asset$ContentState[ContentState.UNREACHABLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

    }
}
