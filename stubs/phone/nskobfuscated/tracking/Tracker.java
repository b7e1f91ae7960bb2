// Stand-in for the Mediatag audience-measurement SDK's tracker (outside code, not in the sources):
// keeps the moments the facade tracks (its starts) until the SDK is destroyed.
package nskobfuscated.tracking;

import java.util.ArrayList;
import java.util.List;

import nskobfuscated.model.TimestampEvent;

public final class Tracker {
    private static final List<TimestampEvent> events = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized void track(TimestampEvent event) {
        events.add(event);
    }

    public static synchronized void clear() {
        events.clear();
    }
}
