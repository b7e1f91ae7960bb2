/*
 * Immutable record of one VAST ad: media and VAST URLs, tracking events, extensions, impression,
 * click and error lists, duration, optional skip offset and pod flag.
 */
package ru.valvoro.models

data class VastVideoModel(
    val adId: String?,
    val contentType: String,
    val videoUrl: String,
    val vastUrl: String,
    val trackingEvents: List<TrackingEvent>,
    val extensions: List<Extension>,
    val impression: List<String>,
    val creativeDuration: Double,
    val skipOffset: Double?,
    val videoClicks: List<VideoClick>,
    val errors: List<String>,
    val isAdPod: Boolean?,
    val bannerId: String?
)
