package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * Each subclass carries its MRAID feature name as a default argument, so callers can override the
 * name per instance; two instances of the same subclass are not equal, since these are plain
 * classes.
 */
sealed class SupportedNativeFeature(val mraidName: String) {
    // The dynamic ad container uses this feature to determine whether the user's device can support a tel: link.
    class Phone(mraidName: String = "tel") : SupportedNativeFeature(mraidName)

    // The dynamic ad container uses this feature to determine whether the user's device can support an SMS text message.
    class Sms(mraidName: String = "sms") : SupportedNativeFeature(mraidName)

    // The dynamic ad container uses this feature to determine whether the user's device can support the storing
    // of images and other files to the user's device.
    class StorePicture(mraidName: String = "storePicture", val method: (Any) -> Unit) : SupportedNativeFeature(mraidName)

    // The dynamic ad container uses this feature to determine whether the user's device can support calendar events.
    class Calendar(mraidName: String = "calendar", val cv: (Any) -> Unit) : SupportedNativeFeature(mraidName)

    // The dynamic ad container uses this feature to determine whether the user's device can support inline video creatives.
    // Creative embeds video.
    class InlineVideo(mraidName: String = "inlineVideo") : SupportedNativeFeature(mraidName)

    // Creative works with VPAID.
    class Vpaid(mraidName: String = "vpaid") : SupportedNativeFeature(mraidName)

    // The dynamic ad container uses this feature to determine whether the user's device can support Geolocation services.
    class Location(mraidName: String = "location") : SupportedNativeFeature(mraidName)
}
