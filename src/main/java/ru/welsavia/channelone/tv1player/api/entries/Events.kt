/*
 * Holds a parsed JSON object whose keys each name a player or ad event and map to a list of
 * strings, read by Gson through the SerializedName keys. The class only carries data, with no
 * logic or shared state, so it does nothing until some caller reads a field.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves a field null when its key is missing from the JSON,
 * so callers must handle null as well as an empty list. The Kotlin property names do not always
 * match the keys, for example "init_end" fills initComplete and "tvis_request_no_wrapper" fills
 * tvisRequest. Renaming a property keeps parsing unchanged, but editing an annotation string
 * changes which key is read.
 */
data class Events(
    @SerializedName("adserror") val adsError: List<String>?,
    @SerializedName("advert_click") val advertClick: List<String>?,
    @SerializedName("client_ad_block_end") val adBlockEnd: List<String>?,
    @SerializedName("client_ad_block_skip") val adBlockSkip: List<String>?,
    @SerializedName("client_creative_end") val creativeEnd: List<String>?,
    @SerializedName("ad_request_no_wrapper") val adRequestNoWrapper: List<String>?,
    @SerializedName("content_end") val contentEnd: List<String>?,
    @SerializedName("error") val error: List<String>?,
    @SerializedName("heartbeat") val heartbeat: List<String>?,
    @SerializedName("heartbeat_tns") val heartbeatTns: List<String>?,
    @SerializedName("init_end") val initComplete: List<String>?,
    @SerializedName("pause_start") val pauseStart: List<String>?,
    @SerializedName("pause_end") val pauseEnd: List<String>?,
    @SerializedName("client_creative_start") val creativeStart: List<String>?,
    @SerializedName("tvis_request_no_wrapper") val tvisRequest: List<String>?,
    @SerializedName("tvis_creative_start") val tvisCreativeStart: List<String>?,
    @SerializedName("tvis_creative_end") val tvisCreativeEnd: List<String>?,
    @SerializedName("tvis_error") val tvisError: List<String>?,
    @SerializedName("tvis_creative_expanded") val tvisCreativeExpanded: List<String>?,
    @SerializedName("client_blackout_start") val blackoutStart: List<String>?,
    @SerializedName("first_play_or_ad") val firstPlayOrAd: List<String>?,
    @SerializedName("stream_fail") val streamFail: List<String>?,
    @SerializedName("apierror") val apiError: List<String>?,
    @SerializedName("ad_creative_vast_loaded") val adCreativeVastLoaded: List<String>?,
    @SerializedName("ad_creative_loaded") val adCreativeLoaded: List<String>?,
    @SerializedName("ad_tracking_failed") val adTrackingFailed: List<String>?,
    @SerializedName("socdem_request") val socdemRequest: List<String>?,
    @SerializedName("socdem_load") val socdemLoad: List<String>?,
    @SerializedName("socdem_error") val socdemError: List<String>?,
    @SerializedName("first_play") val firstPlay: List<String>?
)
