// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.fingerprint.api;

public enum ParameterType { MANUFACTURER, MODEL, OS_VERSION, SDK_INT, LOCALE, TIME_ZONE, SCREEN, DEVICE_ID, COORDINATES }
