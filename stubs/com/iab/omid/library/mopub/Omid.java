// A stand-in for the IAB Open Measurement SDK bundled with MoPub (com.iab.omid.library.mopub),
// which no registry serves: its debug switch, under which plain messages are logged too.
package com.iab.omid.library.mopub;

public final class Omid {
    public static boolean debug;
}
