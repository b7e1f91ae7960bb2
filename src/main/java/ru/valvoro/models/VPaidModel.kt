/*
 * Holds one VPAID creative's data; as a data class, equality and copy cover all twelve fields,
 * lists included.
 */
package ru.valvoro.models

data class VPaidModel(
    val adId: String?,
    val content: String,
    val contentType: String,
    val vastUrl: String,
    val parameters: VPaidParameters,
    val extensions: List<Extension>,
    val videoClicks: List<VideoClick>,
    val impressions: List<String>,
    val trackingEvents: List<TrackingEvent>,
    val errors: List<String>,
    val isAdPod: Boolean,
    val bannerId: String?
)
