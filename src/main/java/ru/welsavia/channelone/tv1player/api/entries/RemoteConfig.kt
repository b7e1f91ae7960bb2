/*
 * Holds the player's remote JSON settings as a Gson-mapped data class and exposes them through
 * accessors that fill in defaults and convert units. Most raw fields are nullable and private,
 * with underscore names, so callers go through getters that choose a fallback per setting: zero,
 * false, true, an empty string or list, a fixed number or a DefaultValues constant. Many getters
 * turn seconds into milliseconds, or kbps into bps, by multiplying by 1000. The source order is
 * rebuilt on each call from format-name strings, both per geo group and as a default list. Orbits
 * and ad-skip positions are mapped from raw strings or API models into domain types, with null
 * entries dropped.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.api.mappers.OrbitMapper
import ru.welsavia.channelone.tv1player.api.model.GeoSrcOrder
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.TimeUtils

/**
 * Each constructor parameter is bound to the JSON key named in its SerializedName annotation, so
 * renaming a Kotlin property is harmless but changing the annotation string changes which key is
 * read.
 */
data class RemoteConfig(
    @SerializedName("timezone_api_url")
    val timeZoneApiUrl: String?,
    @SerializedName("player_title")
    val title: String?,
    @SerializedName("streams_api_url")
    val apiUrl: String?,
    @SerializedName("streams_api_v2_url")
    val apiV2Url: String?,
    @SerializedName("streams_api_urls")
    val apiUrls: List<String>?,
    @SerializedName("tvis_url")
    val tvisServerUrl: String?,
    @SerializedName("tvis_display_at_max_gap_sec")
    val tvisDisplayAtMaxGapSec: Int?,
    @SerializedName("hls_session_url")
    val hlsSessionUrl: String?,
    @SerializedName("hls_session_urls")
    val hlsSessionUrls: List<String>?,
    @SerializedName("pauseroll_delay_sec")
    val pauseRollDelaySec: Int?,
    @SerializedName("drm_license_server_url")
    val apiSecureUrl: String?,
    @SerializedName("enable_ad_injections")
    private val _usingAdInjections: Boolean?,
    @SerializedName("ad_injections_url")
    val adInjectionScheduleUrl: String?,
    @SerializedName("ad_injections_urls")
    val adInjectionScheduleUrls: List<String>?,
    @SerializedName("orbits")
    private val _orbits: List<OrbitApiModel>?,
    @SerializedName("ad_injections_refresh_sec")
    private val _scheduleRefreshPeriodSec: Int?,
    @SerializedName("connect_timeout_sec")
    private val _connectTimeoutSec: Int?,
    @SerializedName("read_timeout_sec")
    private val _readTimeoutSec: Int?,
    @SerializedName("ad_send_cookies")
    private val _adSendCookies: Boolean?,
    @SerializedName("adfox_getid_url")
    val adfoxGetIdUrl: String?,
    @SerializedName("net_useragent")
    val userAgent: String?,
    @SerializedName("tracking")
    val tracking: Tracking?,
    @SerializedName("src_order")
    private val _src_order: List<String>?,
    @SerializedName("src_orders_by_geo")
    private val _srcOrderByGeo: List<GeoSrcOrderResult>?,
    @SerializedName("one_url_play_tries")
    private val _oneUrlPlayTries: Int?,
    @SerializedName("restrictions_api_url")
    private val _restrictionsApiUrl: String?,
    @SerializedName("restrictions_api_urls")
    private val _restrictionsApiUrls: List<String>?,
    @SerializedName("restrictions_replacement_url")
    private val _restrictionsReplacementUrl: String?,
    @SerializedName("restrictions_period_sec")
    private val _restrictionsRefreshPeriodSec: Int?,
    @SerializedName("min_buffer_sec")
    private val _minBufferSec: Int?,
    @SerializedName("max_buffer_sec")
    private val _maxBufferSec: Int?,
    @SerializedName("buffer_for_playback_sec")
    private val _maxBufferForPlayback: Int?,
    @SerializedName("buffer_for_playback_after_rebuffer_sec")
    private val _bufferForPlaybackAfterRebuffer: Int?,
    @SerializedName("epg_api_url")
    private val _epgUrl: String?,

    @SerializedName("enable_tns_heartbeat_during_ads")
    private val _enableTnsHeartbeatDuringAds: Boolean?,
    @SerializedName("timezone")
    val defaultTimezone: String?,
    @SerializedName("midrolls_disallowed_interval_sec")
    val _midRollOnStartTimeoutSec: Int?,
    @SerializedName("ad_prerolls_timeout_sec")
    val adPrerollsTimeoutSec: Int,
    @SerializedName("max_preroll_length_sec")
    val maxPrerollLengthSec: Int?,
    @SerializedName("max_ad_length_sec")
    val maxAdLengthSec: Long?,
    @SerializedName("caf_sender")
    val cafSender: CafSender?,
    @SerializedName("ads_config_object")
    val advertStream: AdvertStream?,
    @SerializedName("teleport_config")
    val teleportConfigEntry: TeleportConfigEntry?,
    @SerializedName("midroll_slot_duration_behaviour")
    val midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour?,

    @SerializedName("message_if_no_first_play_or_ad_after_msec")
    private val _errorIfNoFirstPlayOrAdAfterMsec: Int?,
    @SerializedName("message_if_no_first_play_or_ad_text")
    private val _messageIfNoFirstPlayOrAdText: String?,
    @SerializedName("isAdGoToWarningEnabled")
    private val _isAdGoToWarningEnabled: Boolean?,
    @SerializedName("ability_to_change_target_region_in_partner_app")
    private val _abilityToChangeTargetRegionInPartnerApp: Boolean?,

    @SerializedName("epg_api_request_repeat_sec")
    private val _epgApiRequestRepeatSec: Long?,
    @SerializedName("epg_refresh_repeat_sec")
    private val _epgRefreshRepeatSec: Long?,
    @SerializedName("master_epg_id")
    private val _masterEpgId: Int?,
    @SerializedName("use_tvis_module")
    private val _useTvisModule: Boolean?,
    @SerializedName("preload_next_creative_on_quartile")
    private val _adLoadOnQuartile: Int?,
    @SerializedName("forced_capping_enabled")
    private val _isForcedCappingEnabled: Boolean?,
    @SerializedName("forced_capping_max_bitrate_kbps")
    private val _forcedCappingMaxBitrateKbps: Int?,
    @SerializedName("forced_capping_config_url")
    private val _forcedCappingConfigUrl: String?,
    @SerializedName("forced_capping_config_load_after_player_start_msec")
    private val _forcedCappingConfigLoadAfterPlayerStartMsec: Long?,
    @SerializedName("forced_capping_config_reload_after_msec")
    private val _forcedCappingConfigReloadAfterMsec: Long?,
    @SerializedName("aesthete_capping_enabled")
    private val _aestheteCappingEnabled: Boolean?,
    @SerializedName("aesthete_capping_max_bitrate_kbps")
    private val _aestheteCappingMaxBitrateKbps: Int?,
    @SerializedName("auto_capping_enabled")
    private val _autoCappingEnabled: Boolean?,
    @SerializedName("preload_midroll_interval_sec")
    private val _preloadMidrollIntervalSec: Int?,
    @SerializedName("prerolls_interval_sec")
    val prerollsIntervalSec: Int?,

    @SerializedName("allowed_countries")
    private val _allowedCountries: List<String?>?,
    @SerializedName("forbidden_countries")
    private val _forbiddenCountries: List<String?>?,
    @SerializedName("geo_restrictions_replacement_mime_type")
    private val _geoRestrictionsReplacementMimeType: String?,
    @SerializedName("geo_restrictions_replacement_url")
    private val _geoRestrictionsReplacementUrl: String?,
    @SerializedName("is_use_mulitvast")
    private val _isUseMultiVast: Boolean?,
    @SerializedName("valvoro_slug")
    private val _valvoroSlug: String?,
    @SerializedName("channel_slug")
    private val _channelSlug: String?,
    @SerializedName("soc_dem")
    val socdem: SocdemEntry?,
    @SerializedName("allowed_advert_domains")
    private val _allowedAdvertDomains: List<String?>?,
    @SerializedName("video_player_configuration")
    val videoPlayerConfiguration: VideoPlayerConfigurationModel?,
    @SerializedName("uid_mark_object")
    val watermark: Watermark?,
    @SerializedName("vast_wrapper_limit")
    private val _vastWrapperLimit: Int?,
    @SerializedName("ads_priority")
    private val _adsPriority: String?,
    @SerializedName("ad_skip_button_disabled_positions")
    private val _adSkipButtonDisabledPositions: List<String?>?
) {
    // Converts seconds to milliseconds, for example 5 gives 5000, and returns 0 when the key is
    // absent.
    fun getPauseRollDelay(): Int {
        return pauseRollDelaySec?.let { it * 1000 } ?: 0
    }

    // Unlike its neighbours, this getter returns seconds without conversion and falls back to 30
    // when the key is absent.
    fun getMidRollOnStartTimeoutSec(): Int {
        return _midRollOnStartTimeoutSec ?: 30
    }

    // Returns milliseconds, or 0 when absent, so callers receive zero rather than a fallback
    // interval.
    fun getScheduleRefreshPeriod(): Int {
        return _scheduleRefreshPeriodSec?.let { it * 1000 } ?: 0
    }

    // Read timeout in milliseconds; 0 when the key is absent.
    fun getReadTimeout(): Int {
        return _readTimeoutSec?.let { it * 1000 } ?: 0
    }

    // Connect timeout in milliseconds; 0 when the key is absent.
    fun getConnectTimeout(): Int {
        return _connectTimeoutSec?.let { it * 1000 } ?: 0
    }

    fun isAdSendCookies(): Boolean {
        return _adSendCookies ?: false
    }

    fun isUsingAdInjections(): Boolean {
        return _usingAdInjections ?: false
    }

    // Defaults to a single try per URL when the key is absent.
    fun getMaxTriesForOneUrl(): Int {
        return _oneUrlPlayTries ?: 1
    }

    // Delegates to getSourceOrder, which builds a new SrcOrder on every call; nothing is cached.
    fun getSrcOrder(): SrcOrder {
        return getSourceOrder()
    }

    // Returns an empty string rather than null, so callers must check for emptiness instead of
    // null.
    fun getRestrictionsApiUrl(): String {
        return _restrictionsApiUrl ?: ""
    }

    fun getRestrictionsApiUrls(): List<String> {
        return _restrictionsApiUrls ?: emptyList()
    }

    fun getRestrictionsReplacementUrl(): String {
        return _restrictionsReplacementUrl ?: ""
    }

    // The multiplication uses 1000L, so it runs in Long and does not overflow Int for large second
    // counts (60 gives 60000). When the key is absent,
    // DefaultValues.DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD is used.
    fun getRestrictionsRefreshPeriod(): Long {
        return _restrictionsRefreshPeriodSec?.let { it * 1000L } ?: DefaultValues.DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD
    }

    // Despite the Sec suffix, the result is in milliseconds (15 gives 15000). Null stays null, so
    // the caller can keep its own buffer default.
    fun getMinBufferSec(): Int? {
        return _minBufferSec?.let { it * 1000 }
    }

    fun getMaxBufferSec(): Int? {
        return _maxBufferSec?.let { it * 1000 }
    }

    // Reads buffer_for_playback_sec through the field named _maxBufferForPlayback and returns
    // milliseconds, or null when the key is absent.
    fun getBufferForPlayback(): Int? {
        return _maxBufferForPlayback?.let { it * 1000 }
    }

    fun getBufferForPlaybackAfterRebuffer(): Int? {
        return _bufferForPlaybackAfterRebuffer?.let { it * 1000 }
    }

    fun isEnableTnsHeartbeatDuringAds(): Boolean {
        return _enableTnsHeartbeatDuringAds ?: false
    }

    fun getEpgUrl(): String {
        return _epgUrl ?: ""
    }

    // Builds one GeoSrcOrder for each non-null entry of src_orders_by_geo, pairing its region list
    // (nulls dropped) with its own format list. It then builds the default list from src_order. A
    // geo entry whose srcOrder is null or empty gets SrcOrder.defaultSourceOrder(), not the
    // top-level src_order.
    private fun getSourceOrder(): SrcOrder {
        val geoOrders = ArrayList<GeoSrcOrder>()

        _srcOrderByGeo?.filterNotNull()?.forEach {
            val geoRegionListFromJsonData = it.geo?.filterNotNull() ?: emptyList()
            val videoTypeListModel = generateSrcOrderByJsonData(it.srcOrder)
            geoOrders.add(GeoSrcOrder(geoRegionListFromJsonData, videoTypeListModel))
        }

        val videoTypeListByDefault = generateSrcOrderByJsonData(_src_order)
        return SrcOrder(geoOrders, videoTypeListByDefault)
    }

    /**
     * список форматов видео(src_order) с которыми у нас работает плеер
     * по умолчанию, если данных не пришло
     */
    private fun generateSrcOrderByJsonData(data: List<String>?): List<VideoType> {
        // A null or empty input yields SrcOrder.defaultSourceOrder(). Otherwise each string is
        // matched case-insensitively, so ["hls", "mpd", "dash"] gives [HLS, MPD, UNKNOWN].
        // Unrecognised names become UNKNOWN instead of being dropped, so the output has the same
        // length as the input.
        return if (!data.isNullOrEmpty()) {
            data.map {
                when {
                    it.equals("MPDP", ignoreCase = true) -> VideoType.MPDP
                    it.equals("MPD", ignoreCase = true) -> VideoType.MPD
                    it.equals("HLS", ignoreCase = true) -> VideoType.HLS
                    else -> VideoType.UNKNOWN
                }
            }
        } else { // Если список пришел пустым, то используем список по умолчанию
            SrcOrder.defaultSourceOrder()
        }
    }

    // Null entries are skipped and each remaining OrbitApiModel goes through OrbitMapper. A
    // missing key gives a new empty ArrayList.
    fun getOrbits(): List<Orbit> {
        return _orbits?.filterNotNull()?.map {
            OrbitMapper.map(it)
        } ?: ArrayList()
    }

    // Null stays null; otherwise the configured number is multiplied by 1000 before it is
    // returned.
    fun getErrorIfNoFirstPlayOrAdAfterMsec(): Int? {
        return _errorIfNoFirstPlayOrAdAfterMsec?.let { it * 1000 }
    }

    fun getMessageIfNoFirstPlayOrAdText(): String? {
        return _messageIfNoFirstPlayOrAdText
    }

    // Defaults to true when absent, unlike most boolean flags here, which default to false.
    fun isAdGoToWarningEnabled(): Boolean {
        return _isAdGoToWarningEnabled ?: true
    }

    fun getAbilityToChangeTargetRegionInPartnerApp(): Boolean {
        return _abilityToChangeTargetRegionInPartnerApp ?: false
    }

    // Converts seconds through TimeUtils.secondsToMs. The 10000L fallback is returned as is,
    // without conversion.
    fun getEpgRefreshRepeatSec(): Long {
        return _epgRefreshRepeatSec?.let { TimeUtils.secondsToMs(it) } ?: 10000L
    }

    // Converts seconds through TimeUtils.secondsToMs; the 300000L fallback is returned as is.
    fun getEpgApiRequestRepeatSec(): Long {
        return _epgApiRequestRepeatSec?.let { TimeUtils.secondsToMs(it) } ?: 300000L
    }

    // The numeric id is rendered as a string, with an empty string when absent.
    fun getMasterEpgId(): String {
        return _masterEpgId?.toString() ?: ""
    }

    // Defaults to true when the key is absent.
    fun getUseTvisModule(): Boolean {
        return _useTvisModule ?: true
    }

    // Defaults to 3 when the key is absent.
    fun getAdLoadOnQuartile(): Int {
        return _adLoadOnQuartile ?: 3
    }

    // The comparison with true maps both null and false to false.
    fun isForcedCappingEnabled(): Boolean {
        return _isForcedCappingEnabled == true
    }

    // Converts kbps to bps, for example 2500 gives 2500000. Null stays null.
    fun getForcedCappingMaxBitrateBps(): Int? {
        return _forcedCappingMaxBitrateKbps?.let { it * 1000 }
    }

    fun getForcedCappingConfigUrl(): String? {
        return _forcedCappingConfigUrl
    }

    // The configured value is already in milliseconds and is used directly. When absent, it falls
    // back to 30 seconds, which is 30000 ms.
    fun getForcedCappingConfigLoadAfterPlayerStartMsec(): Long {
        return _forcedCappingConfigLoadAfterPlayerStartMsec ?: TimeUnit.SECONDS.toMillis(30)
    }

    // Already in milliseconds; falls back to 5 minutes, which is 300000 ms.
    fun getForcedCappingConfigReloadAfterMsec(): Long {
        return _forcedCappingConfigReloadAfterMsec ?: TimeUnit.MINUTES.toMillis(5)
    }

    // The comparison with true maps null to false.
    fun isAestheteCappingEnabled(): Boolean {
        return _aestheteCappingEnabled == true
    }

    // Converts kbps to bps, for example 1000 gives 1000000; null when absent.
    fun getAestheteCappingMaxBitrateBps(): Int? {
        return _aestheteCappingMaxBitrateKbps?.let { it * 1000 }
    }

    // Returns the raw nullable value, so callers can tell "not configured" apart from an explicit
    // false.
    fun getAutoCappingEnabled(): Boolean? {
        return _autoCappingEnabled
    }

    // Null elements are removed, and a missing list becomes an empty list.
    fun getAllowedCountries(): List<String> {
        return _allowedCountries?.filterNotNull() ?: emptyList()
    }

    // Null elements are removed, and a missing list becomes an empty list.
    fun getForbiddenCountries(): List<String> {
        return _forbiddenCountries?.filterNotNull() ?: emptyList()
    }

    // Falls back to "video/mp4" when no MIME type is configured.
    fun getGeoRestrictionsReplacementMimeType(): String {
        return _geoRestrictionsReplacementMimeType ?: "video/mp4"
    }

    fun getGeoRestrictionsReplacementUrl(): String? {
        return _geoRestrictionsReplacementUrl
    }

    // Defaults to false when the key is absent.
    fun isUseMultiVast(): Boolean {
        return _isUseMultiVast ?: false
    }

    fun getValvoroSlug(): String {
        return _valvoroSlug ?: ""
    }

    fun getChannelSlug(): String {
        return _channelSlug ?: ""
    }

    // Null elements are removed, and a missing list becomes an empty list.
    fun getAllowedAdvertDomains(): List<String> {
        return _allowedAdvertDomains?.filterNotNull() ?: emptyList()
    }

    // Falls back to DefaultValues.PRELOAD_MIDROLL_INTERVAL_SEC when the key is absent.
    fun getPreloadMidrollIntervalSec(): Int {
        return _preloadMidrollIntervalSec ?: DefaultValues.PRELOAD_MIDROLL_INTERVAL_SEC
    }

    // Null is passed through, leaving any limit decision to the caller.
    fun getVastWrapperLimit(): Int? {
        return _vastWrapperLimit
    }

    // Returns an empty string when absent; the value is handed on as a raw string.
    fun getAdsPriority(): String {
        return _adsPriority ?: ""
    }

    // Each non-null entry is uppercased with Locale.ROOT, so device locale rules cannot alter the
    // letters. The result must then equal an AdType constant name exactly. Entries that are null
    // or match no constant are dropped by mapNotNull, and a missing list yields an empty list.
    fun getAdSkipButtonDisabledPositions(): List<AdType> {
        return _adSkipButtonDisabledPositions?.mapNotNull {
            it?.uppercase(Locale.ROOT)?.let { position ->
                AdType.values().firstOrNull { adType -> adType.name == position }
            }
        } ?: emptyList()
    }
}
