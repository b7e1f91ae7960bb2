/*
 * Fills placeholder keys in tracking URL templates with percent-encoded device and session values,
 * then strips any placeholder left unfilled. Two enum-keyed maps, one for Mustache keys and one
 * for Bracket keys, are seeded once at construction from MustacheUtils. Three setters add
 * config-specific entries to the Mustache map later. createValidUrl substitutes the Mustache map
 * first, then the Bracket map, and finally removes leftovers that match each enum's unknown
 * pattern.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.url.Bracket
import ru.welsavia.channelone.tv1player.url.Mustache

class ApiMustacheResolver {

    /**
     * Holds raw values keyed by placeholder. Encoding happens only in createValidUrl, so the
     * setters store values unencoded.
     */
    private val deviceDependentlyMustaches = EnumMap<Mustache, String>(Mustache::class.java)
    private val deviceDependentlyBrackets = EnumMap<Bracket, String>(Bracket::class.java)

    private fun initUnknownOrNoDataMustaches(url: String): String {
        return url.replace(Mustache.UNKNOWN_MUSTACHE.mustacheKey.toRegex(), "")
    }

    private fun initUnknownOrNoDataBrackets(url: String): String {
        return url.replace(Bracket.UNKNOWN_BRACKET.bracketKey.toRegex(), "")
    }

    /**
     * Values are read once here, so the UID and the random UUID behind SID stay fixed for this
     * resolver's lifetime rather than changing per URL.
     */
    private fun initDeviceDependentlyMustaches() = EnumMap<Mustache, String>(Mustache::class.java).apply {
        put(Mustache.APPLICATION_ID, MustacheUtils.applicationID)
        put(Mustache.STREAMING_SERVICE_APP_ID, MustacheUtils.applicationID)
        put(Mustache.OS_NAME_AND_VERSION, MustacheUtils.osNameAndVersion)
        put(Mustache.UID, MustacheUtils.userId)
        put(Mustache.SID, MustacheUtils.sId)
        put(Mustache.SDK_VERSION, MustacheUtils.sdkVersion)
    }

    private fun initDeviceDependentlyBrackets() = EnumMap<Bracket, String>(Bracket::class.java).apply {
        put(Bracket.USER_OS_NAME, MustacheUtils.deviceOS)
        put(Bracket.USER_OS_VER_MAJOR, MustacheUtils.osVersionMajor)
        put(Bracket.USER_OS_VER_MINOR, MustacheUtils.osVersionMinor)
        put(Bracket.DEVICE_VENDOR, MustacheUtils.deviceVendor)
        put(Bracket.DEVICE_MODEL, MustacheUtils.deviceModel)
        put(Bracket.IFA, MustacheUtils.userId)
        put(Bracket.IFATYPE, MustacheUtils.ifaType)
        put(Bracket.PAGEURL, MustacheUtils.pageUrl)
        put(Bracket.APPBUNDLE, MustacheUtils.applicationID)
        put(Bracket.SDK_VERSION, MustacheUtils.sdkVersion)
    }

    /**
     * Keys match case-insensitively and each value is percent-encoded, so an OS name and version
     * of "Android 13" is inserted as "Android%2013". EnumMap iterates in enum declaration order,
     * which sets the replacement order within each map.
     */
    @Synchronized
    fun createValidUrl(urlWithMustaches: String): String {
        var url = urlWithMustaches

        deviceDependentlyMustaches.entries.forEach {
            url = url.replace(it.key.mustacheKey, Uri.encode(it.value),  ignoreCase = true)
        }
        
        deviceDependentlyBrackets.entries.forEach {
            url = url.replace(it.key.bracketKey, Uri.encode(it.value),  ignoreCase = true)
        }

        val urlWithoutUnknownMustaches = initUnknownOrNoDataMustaches(url)

        return initUnknownOrNoDataBrackets(urlWithoutUnknownMustaches)
    }

    fun setCustomCdnDomain(customCdnDomain: String) {
        deviceDependentlyMustaches.put(
            Mustache.CUSTOM_CDN_DOMAIN,
            customCdnDomain
        )
    }

    fun setConfigCheckSum(checksum: String) {
        deviceDependentlyMustaches.put(
            Mustache.CONFIG_CHECKSUM_SHA256,
            checksum
        )
    }

    fun setEpgId(epgId: String) {
        deviceDependentlyMustaches.put(Mustache.EPG_ID, epgId)
    }

    init {
        deviceDependentlyMustaches.putAll(initDeviceDependentlyMustaches())
        deviceDependentlyBrackets.putAll(initDeviceDependentlyBrackets())
    }
}
