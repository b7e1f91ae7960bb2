/*
 * Plain data for showing one VPAID creative; as data classes, models with equal fields compare
 * equal.
 */
package ru.valvoro.tvis.models

import ru.valvoro.models.TrackingEvent

/**
 * What a VPaidView needs to show one NonLinear VPAID creative.
 */
data class VPaidModel(
    val width: Int,
    val height: Int,
    val scalable: Boolean,
    val adParameters: String,
    val clickThroughResourceParams: List<Params>,
    val extensions: List<Extension?>,
    val clickUrls: List<String>,
    val clickTrackingEvents: List<String>,
    val impressionUrls: List<String>,
    val trackingEvents: List<TrackingEvent>,
    val minSuggestedDuration: Double?,
    val totalDuration: Long,
    val viewMode: ViewMode,
) {
    /**
     * One resource to load, with the file type it was given.
     */
    data class Params(val url: String, val fileType: FileType)

    /**
     * value is the mode's lowercase name, e.g. THUMBNAIL gives "thumbnail".
     */
    enum class ViewMode(val value: String) { NORMAL("normal"), THUMBNAIL("thumbnail"), FULLSCREEN("fullscreen") }
}
