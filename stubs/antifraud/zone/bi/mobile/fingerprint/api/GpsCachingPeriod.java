// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.fingerprint.api;

public enum GpsCachingPeriod { TWO_DAYS }
