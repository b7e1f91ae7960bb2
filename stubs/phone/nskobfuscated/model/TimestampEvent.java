// Stand-in for the Mediatag audience-measurement SDK's timestamp event (outside code, not in the
// sources): a moment the SDK tracks (its start).
package nskobfuscated.model;

public final class TimestampEvent {
    public final long timestamp;

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
