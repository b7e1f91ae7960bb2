// Stand-in for the Dynatrace agent's action (see Dynatrace.java).
package com.dynatrace.android.agent;

public final class DTXAction {
    private final String name;

    DTXAction(String name) {
        this.name = name;
    }

    public void reportEvent(String event) {
        Dynatrace.REPORTED.add(name + ": " + event);
    }

    public void leaveAction() {
    }
}
