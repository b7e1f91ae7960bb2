/*
 * Gathers every option an ad may need into one object that implements both VastSettings and
 * MraidSettings, so the same instance can go to any ad view. Constructor parameters default to
 * null, empty, false or the ConnectionTimeouts values. Several parameters are stored under the
 * interface's property names in the class body. Each instance gets its own random sessionId, and
 * fileTypes is fixed.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.FileType
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.entries.CreativeQuality
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEventBus
import java.util.UUID

/**
 * The settings one ad of a block is played with, whatever its kind (VAST, MRAID, Yandex, NSK).
 */
class ComplexSettings(
    override val adProcessingEventBus: AdProcessingEventBus? = null,
    override val adsBlockEventBus: AdsBlockEventBus? = null,
    override val adViewEventBus: AdViewEventBus? = null,
    adOverlayTrackingEventBus: AdOverlayTrackingEventBus? = null,
    val outstreamViewGroup: () -> ViewGroup? = { null },
    val context: () -> Context? = { null },
    override val isMidrollSkippable: Boolean = true,
    onURLClick: ((String) -> Unit)? = null,
    mustaches: Map<String, String> = emptyMap(),
    override val isTvPlayer: Boolean = false,
    override val httpClientSettings: HttpClientSettings? = null,
    adConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
    override val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
    brackets: Map<String, String> = emptyMap(),
    override val isSoftwareRender: Boolean = false,
    isUseMultiVast: Boolean = false,
    override val creativeQuality: CreativeQuality? = null,
    vastWrapperLimit: Int? = null,
    slotLengthProvider: SlotLengthInterface? = null,
    googleAdId: String? = null,
    val isDebugEnvironment: Boolean = false,
    val connectTimeoutMs: Int = ConnectionTimeouts().connectTimeoutMs,
    val writeTimeoutMs: Int = ConnectionTimeouts().writeTimeoutMs,
    val readTimeoutMs: Int = ConnectionTimeouts().readTimeoutMs,
) : VastSettings, MraidSettings {
    // inlineView is the same lambda as outstreamViewGroup. It runs each time a caller invokes it,
    // so it can return a view created after construction.
    override val inlineView: () -> View? = outstreamViewGroup
    // The same lambda as context, exposed as activityContext.
    val activityContext: () -> Context? = context
    override val adOverlayTrackingEvent: AdOverlayTrackingEventBus? = adOverlayTrackingEventBus
    // A var, so the confirmation callback can be replaced after construction; null means none is
    // set.
    override var adShowConfirmation: (((Boolean) -> Unit) -> Unit)? = adConfirmation
    override val slotLengthInterface: SlotLengthInterface? = slotLengthProvider
    override val gaid: String? = googleAdId
    // Narrowed to non-null although the interface allows null; it is an empty map when no values
    // are given.
    override val valuesForMustaches: Map<String, String> = mustaches
    override val valuesForBrackets: Map<String, String> = brackets
    // A new random UUID for each instance, so two ComplexSettings built with equal arguments still
    // have different session ids.
    override val sessionId: String = UUID.randomUUID().toString()
    override val showUrlHandler: ((String) -> Unit)? = onURLClick
    // Always video, VPAID and MRAID; the constructor cannot change it.
    override val fileTypes: List<FileType> = listOf(FileType.VIDEO, FileType.VPAID, FileType.MRAID)
    override val vastWrapperNestingLimit: Int? = vastWrapperLimit
    override val isMultiVastProcessing: Boolean = isUseMultiVast
}
