/*
 * Maps InheritACLs TRUE to 1 and FALSE to 2 by ordinal; any constant that is missing at run time
 * or not listed keeps slot 0.
 */
package app.asset;

import arc.mf.model.asset.access.InheritACLs;

public class InheritAclsSwitchMap {

    public static final int[] $SwitchMap$arc$mf$model$asset$access$InheritACLs = new int[InheritACLs.values().length];

    static {
        try {
            $SwitchMap$arc$mf$model$asset$access$InheritACLs[InheritACLs.TRUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$model$asset$access$InheritACLs[InheritACLs.FALSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
