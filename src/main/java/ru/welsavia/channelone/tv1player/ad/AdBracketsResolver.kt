/*
 * Fills ad URLs and parameter maps by swapping bracket keys for values. Device values are built
 * once at construction, and session values come from a caller-supplied map that this class also
 * writes to (play head, timestamp, cache-busting). prepareUrl and getParamsFormAdEngine refresh
 * the timestamp and cache-busting values before each use. prepareFields applies the same values by
 * reflection to String fields of any object whose value matches a key.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri

import java.util.EnumMap

import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Bracket

class AdBracketsResolver {

    private val deviceDependentlyBrackets: Map<String, String>
    /**
     * Owned by the caller and changed in place, so the MEDIAPLAYHEAD, TIMESTAMP and CACHEBUSTING
     * writes made here are visible to whoever passed the map in.
     */
    private val currentSessionBrackets: MutableMap<String, String>

    constructor(currentSessionBrackets: MutableMap<String, String>) {
        this.currentSessionBrackets = currentSessionBrackets
        // The play head stays "-1" until setFrameTimestamp supplies a non-negative value.
        this.currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] = "-1"
        deviceDependentlyBrackets = initDeviceDependentlyBrackets()
    }

    private fun initUnknownOrNoDataBrackets(url: String): String {
        return url.replace(Bracket.UNKNOWN_BRACKET.bracketKey.toRegex(), "")
    }

    fun setFrameTimestamp(frameTimestamp: Long) {
        // A negative timestamp, such as -5, resets the play head to "-1"; zero or more is
        // formatted by MustacheUtils.
        currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] =
            if (frameTimestamp < 0) "-1" else MustacheUtils.getPlayHead(frameTimestamp)
    }

    private fun updateDynamicVars() {
        currentSessionBrackets[Bracket.TIMESTAMP.bracketKey] = MustacheUtils.timestamp
        currentSessionBrackets[Bracket.CACHEBUSTING.bracketKey] = MustacheUtils.cacheBusting
    }

    /**
     * Built once per instance, so device values do not change for its lifetime; the keys are the
     * bracketKey strings of each Bracket set here.
     */
    private fun initDeviceDependentlyBrackets(): Map<String, String> {
        val brackets = EnumMap<Bracket, String>(Bracket::class.java)

        brackets[Bracket.USER_OS_NAME] = MustacheUtils.deviceOS
        brackets[Bracket.USER_OS_VER_MAJOR] = MustacheUtils.osVersionMajor
        brackets[Bracket.USER_OS_VER_MINOR] = MustacheUtils.osVersionMinor
        brackets[Bracket.DEVICE_VENDOR] = MustacheUtils.deviceVendor
        brackets[Bracket.DEVICE_MODEL] = MustacheUtils.deviceModel
        brackets[Bracket.IFA] = MustacheUtils.userId
        brackets[Bracket.IFATYPE] = MustacheUtils.ifaType
        brackets[Bracket.PAGEURL] = MustacheUtils.pageUrl
        brackets[Bracket.APPBUNDLE] = MustacheUtils.applicationID
        brackets[Bracket.SDK_VERSION] = MustacheUtils.sdkVersion


        // Parameters without an available value are set to "-1"
        brackets[Bracket.CLIENTUA] = "-1"
        brackets[Bracket.DOMAIN] = "-1"
        brackets[Bracket.VASTVERSIONS] = "-1"
        brackets[Bracket.PLAYERSIZE] = "-1"
        brackets[Bracket.USER_BROWSER] = "-1"
        brackets[Bracket.USER_BROWSER_VER_MAJOR] = "-1"
        brackets[Bracket.USER_BROWSER_VER_MINOR] = "-1"
        brackets[Bracket.EXPAND_BUTTON_KEY_CODE] = "-1"

        val deviceDependentlyBrackets = mutableMapOf<String, String>()

        // mutableMapOf keeps insertion order, and EnumMap yields entries in Bracket declaration
        // order, so the result follows that order.
        brackets.forEach { (k, v) -> deviceDependentlyBrackets[k.bracketKey] = v }

        return deviceDependentlyBrackets
    }

    @Synchronized
    fun prepareUrl(urlWithMustaches: String): String {
        // Dynamic vars
        updateDynamicVars()
        // Device dependently
        var result = replaceBrackets(urlWithMustaches, deviceDependentlyBrackets)
        // Other parameters
        result = replaceBrackets(result, currentSessionBrackets)

        return result
    }

    fun getParamsFormAdEngine(): Map<String, String> {
        updateDynamicVars()
        // With map plus, the right-hand map wins on duplicate keys, so here session values
        // override device values, the opposite of what prepareUrl produces.
        return deviceDependentlyBrackets + currentSessionBrackets
    }

    private fun replaceBrackets(url: String, params: Map<String, String>): String {
        var result = url
        params.forEach { (bracketKey, bracketValue) ->
            result = result.replace(bracketKey, Uri.encode(bracketValue), true)
        }
        return result
    }

    // Replaces every String field whose value equals a bracket key (case-insensitive) with the bracket value
    fun prepareFields(dataClass: Any) {
        // Only fields declared on the object's own class are checked, not inherited ones, and
        // values are set as they are, without URL encoding.
        getParamsFormAdEngine().forEach { (bracket, bracketValue) ->
            dataClass.javaClass.declaredFields.forEach {
                it.isAccessible = true
                val fieldValue = it.get(dataClass)
                if (fieldValue is String &&
                    fieldValue.lowercase() == bracket.lowercase()
                ) {
                    it.set(dataClass, bracketValue)
                }
            }
        }
    }
}
