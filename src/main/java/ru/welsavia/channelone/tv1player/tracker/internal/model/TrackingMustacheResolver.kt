/*
 * Fills tracking URL templates by replacing mustache keys with current values. One enum-keyed map
 * holds device, stream and session values. The constructor seeds it with device info and "0"
 * flags, and the setters update it as playback changes. createValidUrl refreshes per-event values,
 * then substitutes the map, the container's timer, ad-counter and request values, and random
 * values, and finally strips whatever matches the unknown-mustache key. Substituting a timer value
 * also resets that timer through timeCountsResolver.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi

class TrackingMustacheResolver(private var timeCountsResolver: TimeCountsResolver) {
    /**
     * Shared by the setters and createValidUrl. Keys written by a setter stay for every later URL
     * until overwritten. As an EnumMap, it is iterated in Mustache declaration order.
     */
    private val deviceDependentlyMustaches: MutableMap<Mustache, String>

    private fun initDeviceDependentlyMustaches(): MutableMap<Mustache, String> {
        val map = EnumMap<Mustache, String>(Mustache::class.java)
        // These device values are read once here and never reassigned in this class, so they keep
        // their first value for the life of the resolver.
        map[Mustache.USER_OS_NAME] = MustacheUtils.deviceOS
        map[Mustache.SDK_VERSION] = MustacheUtils.sdkVersion
        map[Mustache.USER_OS_VER_MAJOR] = MustacheUtils.osVersionMajor
        map[Mustache.USER_OS_VER_MINOR] = MustacheUtils.osVersionMinor
        map[Mustache.DEVICE_VENDOR] = MustacheUtils.deviceVendor
        map[Mustache.DEVICE_MODEL] = MustacheUtils.deviceModel
        map[Mustache.CLIENT_TIME_ZONE_OFFSET] = MustacheUtils.timeZoneOffset
        map[Mustache.SID] = MustacheUtils.sId
        map[Mustache.UID] = MustacheUtils.userId
        map[Mustache.APPLICATION_ID] = MustacheUtils.applicationID
        map[Mustache.TNS_DEVICE_TYPE] = MustacheUtils.tnsDeviceType
        map[Mustache.DEVICE_TYPE] = MustacheUtils.deviceType
        map[Mustache.EVENT_TYPE] = MustacheUtils.eventType
        // Flags start as "0", so a URL gets a value even before the matching setter runs.
        map[Mustache.WAS_BLACKOUTED] = "0"
        map[Mustache.WAS_GEOBLOCKED] = "0"
        map[Mustache.PIP] = "0"
        map[Mustache.IS_SUBTITLES_ENABLED] = "0"
        // initProgramMustaches fills program ids only when this value parses to a non-zero number.
        map[Mustache.STREAM_TS] = MustacheUtils.currentUserTime
        map[Mustache.STREAM_TS_MSEC] = MustacheUtils.currentUserTimeMsec
        map[Mustache.DRM] = "0"
        return map
    }

    private fun initUnknownOrNoDataMustaches(url: String): String {
        // Uses the UNKNOWN_MUSTACHE key as a regex and deletes every match. It runs last in
        // createValidUrl, so it only sees what the earlier replacements left.
        return url.replace(Mustache.UNKNOWN_MUSTACHE.mustacheKey.toRegex(), "")
    }

    init {
        deviceDependentlyMustaches = initDeviceDependentlyMustaches()
    }

    /**
     * Holds this resolver's monitor for the whole build, so two calls cannot interleave their
     * per-event writes to the shared map.
     */
    @Synchronized
    fun createValidUrl(mustacheContainer: MustacheContainer, currentProgram: Program, urlWithMustaches: String): String {
        // Must run first: it writes the event time, a fresh random value and possibly program ids,
        // which the next loop then substitutes.
        initCurrentRequestMustaches(currentProgram)
        var urlWithReplacedMustaches = urlWithMustaches

        for ((key, value) in deviceDependentlyMustaches) {
            // Matching ignores case, and values are URL-encoded, so "a b" is inserted as "a%20b";
            // a key absent from the template changes nothing.
            urlWithReplacedMustaches = urlWithReplacedMustaches.replace(key.mustacheKey, Uri.encode(value), true)
        }

        // A time counter is restarted once its value has been put into the url
        if (mustacheContainer.timeCounterMustaches != null) for ((mustache, value) in mustacheContainer.timeCounterMustaches!!) {
            if (urlWithReplacedMustaches.contains(mustache.mustacheKey, true)) {
                urlWithReplacedMustaches =
                    urlWithReplacedMustaches.replace(mustache.mustacheKey, Uri.encode(value), true)
                timeCountsResolver.resetTimer(mustache)
            }
        }
        // Ad counters are substituted the same way, but nothing is reset.
        if (mustacheContainer.adCounterMustaches != null) for ((key, value1) in mustacheContainer.adCounterMustaches!!) {
            if (urlWithReplacedMustaches.contains(key.mustacheKey, true)) {
                urlWithReplacedMustaches =
                    urlWithReplacedMustaches.replace(key.mustacheKey, Uri.encode(value1), true)
            }
        }

        // Request values come after the map, so for a key present in both, the map value wins
        // because its placeholder is already gone.
        for ((key, value) in mustacheContainer.mustachesForRequest) {
            urlWithReplacedMustaches = urlWithReplacedMustaches.replace(key.mustacheKey, Uri.encode(value), true)
        }

        // Random values are resolved after all named values and before the leftover keys are
        // stripped.
        urlWithReplacedMustaches = MustacheUtils.replaceUniRandomMustaches(urlWithReplacedMustaches)
        urlWithReplacedMustaches = initUnknownOrNoDataMustaches(urlWithReplacedMustaches)

        return urlWithReplacedMustaches
    }

    /**
     * Also decides whether later builds fill program ids, because initProgramMustaches parses this
     * value.
     */
    fun setTimestampMustache(timestamp: String) {
        deviceDependentlyMustaches[Mustache.STREAM_TS] = timestamp
    }

    fun setTimestampMsecMustache(timestamp: String) {
        deviceDependentlyMustaches[Mustache.STREAM_TS_MSEC] = timestamp
    }

    fun setBitrate(bitrate: Int) {
        deviceDependentlyMustaches[Mustache.BITRATE] = Integer.toString(bitrate)
    }

    fun setDrmSystem(system: String) {
        deviceDependentlyMustaches[Mustache.DRM_SYSTEM_NAME] = system
    }

    fun hasDrm(hasDrm: Boolean) {
        deviceDependentlyMustaches[Mustache.DRM] = if (hasDrm) "1" else "0"
    }

    fun setWasBlackoutedMustache(isBlackouted: Boolean) {
        deviceDependentlyMustaches[Mustache.WAS_BLACKOUTED] = if (isBlackouted) "1" else "0"
    }

    fun setWasGeoblocked(isGeoblocked: Boolean) {
        deviceDependentlyMustaches[Mustache.WAS_GEOBLOCKED] = if (isGeoblocked) "1" else "0"
    }

    fun setStreamFormat(streamFormat: String) {
        deviceDependentlyMustaches[Mustache.STREAM_FORMAT] = streamFormat
    }

    fun setCdnDomain(cdnDomain: String) {
        deviceDependentlyMustaches[Mustache.CDN] = cdnDomain
    }

    fun setStreamPath(path: String) {
        deviceDependentlyMustaches[Mustache.STREAM_PATH] = path
    }

    fun setSdkConfigUrl(sdkConfigUrl: String) {
        deviceDependentlyMustaches[Mustache.SDK_CONFIG_URL] = sdkConfigUrl
    }

    fun setPipAttribute(isPip: Boolean) {
        deviceDependentlyMustaches[Mustache.PIP] = if (isPip) "1" else "0"
    }

    fun setSubtitlesAttribute(isSubtitlesEnabled: Boolean) {
        deviceDependentlyMustaches[Mustache.IS_SUBTITLES_ENABLED] = if (isSubtitlesEnabled) "1" else "0"
    }

    fun setIsFullscreen(isFullscreen: Boolean) {
        deviceDependentlyMustaches[Mustache.IS_FULLSCREEN_MODE] = if (isFullscreen) "1" else "0"
    }

    fun setEpgId(epgId: String) {
        deviceDependentlyMustaches[Mustache.EPG_ID] = epgId
    }

    fun setStartMidRollSlotTime(startMidRollSlotTime: Long) {
        deviceDependentlyMustaches[Mustache.AD_MARKUP_BEGIN_TS_MSEC] =
            java.lang.Long.toString(startMidRollSlotTime)
    }

    fun setSocdemParams(socdemParams: String) {
        deviceDependentlyMustaches[Mustache.SOCDEM_RESULT] = socdemParams
    }

    /**
     * Stores an empty string rather than removing the key, so the placeholder is replaced by
     * nothing instead of reaching the unknown-mustache step.
     */
    fun clearStartMidRollStartTime() {
        deviceDependentlyMustaches[Mustache.AD_MARKUP_BEGIN_TS_MSEC] = ""
    }

    fun setStreamPathParams(path: String) {
        deviceDependentlyMustaches[Mustache.STREAM_PATH_PARAMS] = path
    }

    fun setGoogleAdId(googleAdId: String) {
        deviceDependentlyMustaches[Mustache.ADV_ID] = googleAdId
    }

    private fun initCurrentRequestMustaches(currentProgram: Program) {
        deviceDependentlyMustaches[Mustache.EVENT_TS] = MustacheUtils.currentUserTime
        deviceDependentlyMustaches[Mustache.EVENT_TS_MSEC] = MustacheUtils.currentUserTimeMsec
        deviceDependentlyMustaches[Mustache.INSTANT_RAND_U32INT] = MustacheUtils.randomU32Int

        initProgramMustaches(currentProgram)
    }

    // Program ids are only filled in once a valid stream timestamp is known
    private fun initProgramMustaches(currentProgram: Program) {
        // A missing or non-numeric STREAM_TS counts as 0; for example, "abc" logs a warning and
        // returns early.
        val currentUserTime = deviceDependentlyMustaches[Mustache.STREAM_TS]
        var timeStamp: Long = 0
        try {
            timeStamp = currentUserTime?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            Loggi.w("Timestamp parsing error")
        }

        // On this early return, program ids written by an earlier call stay in the map unchanged.
        if (timeStamp == 0L) return

        deviceDependentlyMustaches[Mustache.PROJECT_ID] = currentProgram.getProjectId()
        deviceDependentlyMustaches[Mustache.SEASON_ID] = currentProgram.getSeasonId()
        deviceDependentlyMustaches[Mustache.PROGRAMME_ID] = currentProgram.getProgramId()
    }
}
