/*
 * Fills ad tracking URL macros with device and playback values. The values live in one EnumMap
 * keyed by Bracket, which is filled once at construction. setFrameTimestamp stores the playhead.
 * Each prepareUrl call first refreshes the timestamp and cache-busting values, then substitutes
 * every stored macro, and finally strips any bracketed macro still left.
 */
package ru.valvoro.tvis.brackets

import android.content.Context
import android.net.Uri
import ru.valvoro.tvis.utils.TrackingUtils
import java.util.EnumMap

class AdBracketsResolver(context: Context) {

    private fun initUnknownOrNoDataMustaches(url: String): String {
        // The match is non-greedy, so "a=[X]&b=[Y]" becomes "a=&b=" and the text between the two
        // macros is kept. This drops macros with no stored value, such as ERRORCODE, or
        // MEDIAPLAYHEAD before setFrameTimestamp is called.
        return Regex(Bracket.UNKNOWN_BRACKET.bracketKey).replace(url, "")
    }

    @Suppress("unused")
    fun setFrameTimestamp(frameTimestamp: Long) {
        deviceDependentlyBrackets[Bracket.MEDIAPLAYHEAD] = TrackingUtils.getPlayHead(frameTimestamp)
    }

    private fun updateDynamicVars() {
        deviceDependentlyBrackets[Bracket.TIMESTAMP] = TrackingUtils.timestamp
        deviceDependentlyBrackets[Bracket.CACHEBUSTING] = TrackingUtils.cacheBusting
    }

    private val deviceDependentlyBrackets = initDeviceDependentlyBrackets(context)
    private fun initDeviceDependentlyBrackets(context: Context): MutableMap<Bracket, String> {
        // EnumMap iterates in Bracket declaration order, which fixes the order of replacements in
        // prepareUrl.
        val deviceDependentlyBrackets: MutableMap<Bracket, String> = EnumMap(
            Bracket::class.java
        )
        deviceDependentlyBrackets[Bracket.USER_OS_NAME] = "Android"
        deviceDependentlyBrackets[Bracket.USER_OS_VER_MAJOR] = TrackingUtils.osVersionMajor
        deviceDependentlyBrackets[Bracket.USER_OS_VER_MINOR] = TrackingUtils.osVersionMinor
        deviceDependentlyBrackets[Bracket.DEVICE_VENDOR] = TrackingUtils.deviceVendor
        deviceDependentlyBrackets[Bracket.DEVICE_MODEL] = TrackingUtils.deviceModel
        deviceDependentlyBrackets[Bracket.IFA] = TrackingUtils.getUserId(context)
        deviceDependentlyBrackets[Bracket.IFATYPE] = TrackingUtils.ifaType
        deviceDependentlyBrackets[Bracket.PAGEURL] = TrackingUtils.pageUrl
        deviceDependentlyBrackets[Bracket.APPBUNDLE] = TrackingUtils.getApplicationID(context)
        deviceDependentlyBrackets[Bracket.TVIS_SDK_VERSION] = TrackingUtils.getSDKVersion()
        // Unavailable values are sent as the literal -1 instead of being stripped.
        deviceDependentlyBrackets[Bracket.CLIENTUA] = "-1"
        deviceDependentlyBrackets[Bracket.DOMAIN] = "-1"
        deviceDependentlyBrackets[Bracket.VASTVERSIONS] = "-1"
        deviceDependentlyBrackets[Bracket.APIFRAMEWORKS] = "-1"
        deviceDependentlyBrackets[Bracket.PLAYERSIZE] = "-1"
        deviceDependentlyBrackets[Bracket.USER_BROWSER] = "-1"
        deviceDependentlyBrackets[Bracket.USER_BROWSER_VER_MAJOR] = "-1"
        deviceDependentlyBrackets[Bracket.USER_BROWSER_VER_MINOR] = "-1"
        deviceDependentlyBrackets[Bracket.EXPAND_BUTTON_KEY_CODE] = "-1"
        return deviceDependentlyBrackets
    }

    /**
     * Serializes calls, as each one writes the shared map in updateDynamicVars before the loop
     * reads it.
     */
    @Synchronized
    fun prepareUrl(urlWithMustaches: String): String {
        updateDynamicVars()
        var txtWithReplacedMustaches = urlWithMustaches
        for ((key, value) in deviceDependentlyBrackets) {
            // Matching ignores case, so [timestamp] is also filled. Uri.encode escapes brackets
            // inside values, so the final strip cannot remove substituted text.
            txtWithReplacedMustaches = txtWithReplacedMustaches.replace(
                key.bracketKey,
                Uri.encode(value), true
            )
        }
        return initUnknownOrNoDataMustaches(txtWithReplacedMustaches)
    }

}
