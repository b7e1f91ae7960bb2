/*
 * Enumerates five device threat kinds: compromised, emulator, RDP connection, RDP duration and
 * debugger.
 */
package app.payment;

public enum ThreatType {
    COMPROMISED,

    EMULATOR,

    RDP_CONNECTION,

    RDP_CONNECTION_DURATION,

    DEBUGGER;

    private ThreatType() {
    }
}
