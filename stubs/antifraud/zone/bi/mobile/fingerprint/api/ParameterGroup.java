// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.fingerprint.api;

import static zone.bi.mobile.fingerprint.api.ParameterType.*;

public enum ParameterGroup {
    MIX_BASIC_WITH_COORD(MANUFACTURER, MODEL, OS_VERSION, SDK_INT, LOCALE, TIME_ZONE, SCREEN, DEVICE_ID, COORDINATES);

    private final ParameterType[] parameterTypes;

    ParameterGroup(ParameterType... parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public ParameterType[] getParameterTypes() {
        return parameterTypes.clone();
    }
}
