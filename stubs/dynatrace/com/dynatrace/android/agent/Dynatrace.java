// Stand-in for the Dynatrace agent (analytics, not served by Maven Central) that the payment SDK
// app/payment reports its events to: only the called members. Actions are kept in memory.
package com.dynatrace.android.agent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Dynatrace {
    /** The events reported, as "action: event". */
    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private Dynatrace() {
    }

    public static DTXAction enterAction(String actionName) {
        return new DTXAction(actionName);
    }
}
