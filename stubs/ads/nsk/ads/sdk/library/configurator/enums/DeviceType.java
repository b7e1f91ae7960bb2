/* Stand-in: device kinds of the outside server-side-ads SDK, as the ad SDK maps them. */
package nsk.ads.sdk.library.configurator.enums;

public enum DeviceType { mobile, stb }
