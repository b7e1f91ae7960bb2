/* Stand-in: tracking event kinds of the outside server-side-ads SDK. */
package nsk.ads.sdk.library.configurator.enums;

public enum TrackerEnum { impression, start, firstQuartile, midpoint, thirdQuartile, complete, error }
