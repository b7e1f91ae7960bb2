// Stand-in for the Mediatag audience-measurement SDK's clock (outside code, not in the sources).
package nskobfuscated.model;

public final class Clock {
    private Clock() {
    }

    /** The device's time, in milliseconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
