// Stand-in for the Chromecast sender library's device discovery (com.thirdegg.chromecast, not
// served by Maven Central): no network discovery is done, so no receiver is ever listed and the
// player offers no casting.
package com.thirdegg.chromecast.api.v2;

import java.util.ArrayList;
import java.util.List;

public final class ChromeCasts {
    private static final List<ChromeCast> DEVICES = new ArrayList<>();
    private static boolean discovering;

    private ChromeCasts() {
    }

    public static synchronized void startDiscovery() {
        discovering = true;
    }

    public static synchronized void stopDiscovery() {
        discovering = false;
    }

    public static synchronized List<ChromeCast> get() {
        return new ArrayList<>(DEVICES);
    }
}
