package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEventBus

/**
 * What every ad view reads: where to show the ad, the event buses, and the values put into its
 * urls.
 */
interface AdSettings {
    val inlineView: () -> View?
    val adProcessingEventBus: AdProcessingEventBus?
    val adsBlockEventBus: AdsBlockEventBus?
    val adViewEventBus: AdViewEventBus?
    val adOverlayTrackingEvent: AdOverlayTrackingEventBus?
    /** Asks the user whether to open the advertiser's site; called with the answer's callback. */
    var adShowConfirmation: (((Boolean) -> Unit) -> Unit)?
    val slotLengthInterface: SlotLengthInterface?
    val gaid: String?
    val valuesForMustaches: Map<String, String>?
    val valuesForBrackets: Map<String, String>?
    val httpClientSettings: HttpClientSettings?
    val sessionId: String?
    val isTvPlayer: Boolean
}

/**
 * Settings of VAST ads and the creatives they hold.
 */
interface VastSettings : AdSettings {
    val showUrlHandler: ((String) -> Unit)?
    val isSoftwareRender: Boolean
    val fileTypes: List<ru.valvoro.models.FileType>
    val vastViewOverlayProducer: (() -> VastViewOverlay)?
    val creativeQuality: tv.valvoro.ads.entries.CreativeQuality?
    val vastWrapperNestingLimit: Int?
    val isMultiVastProcessing: Boolean
    val isMidrollSkippable: Boolean
}

/**
 * Settings of MRAID creatives.
 */
interface MraidSettings : AdSettings
