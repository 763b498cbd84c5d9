/*
 * Maps transport ordinals to case numbers: HTTPS to 1 and HTTP to 2. Any other transport stays at
 * 0.
 */
package app.asset;

import arc.mf.desktop.server.Transport;

/**
 * Ordinal lookup table used when switching on transports.
 */
public class TransportSwitchMap {

    public static final int[] $SwitchMap$arc$mf$desktop$server$Transport = new int[Transport.values().length];

    static {
        // Each assignment is guarded, so a missing constant leaves its slot at 0 instead of
        // failing class setup.
        try {
            $SwitchMap$arc$mf$desktop$server$Transport[Transport.HTTPS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$arc$mf$desktop$server$Transport[Transport.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
