/* Stand-in: ad block kinds of the outside server-side-ads SDK. */
package nsk.ads.sdk.library.configurator.enums;

public enum AdType { PREROLL, MIDROLL, PAUSEROLL }
