/*
 * Fetches an ad response for an AdViewer and chooses a content provider for it. The prepared URL
 * is stored in the viewer's preparedUrl, and every error event below reports that URL. A request
 * event is posted, then the response is downloaded and parsed as XML. A nobanner response ends
 * processing and returns null. A response with no VAST node, or one the VAST provider cannot
 * handle, goes to the MRAID provider. Any parse or other exception is posted as AdRequestError and
 * yields null.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.xml.sax.SAXParseException
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.MraidContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.VASTContentProvider
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrlWithParams
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.extensions.toXmlDocument
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.getVAST
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.VAST
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter

internal suspend fun AdViewer.fetchContentProvider(
    url: String,
    adSettings: AdSettings
): AdContentProvider<*>? {
    try {
        // The assignment comes first so that later failures report this URL; if preparing the URL
        // throws, the catch blocks report whatever preparedUrl held before.
        preparedUrl = url.prepareUrlWithParams(
            adSettings.slotLengthInterface?.getCurrentSlotLengthSec(),
            adSettings.gaid
        ).clearEmptyParams()

        // Reports the request using the URL prepared for this request
        withContext(Dispatchers.IO) {
            // Failures while counting or posting the request event are only printed, so they never
            // stop the fetch.
            try {
                AdCounter.onAdRequest()
                adSettings.adsBlockEventBus?.post(
                    AdsBlockEvent.AdRequest(
                        AdData(vastUrl = preparedUrl, isAdPod = getIsAdPodFromView(), requestAdCount = AdCounter.requestAdCount, playAdCount = AdCounter.playAdCount)
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Suspends until the download completes; a failed download is caught by the generic
        // handler at the end.
        val responseString = NetworkManager.getData(
            preparedUrl,
            adSettings.httpClientSettings,
            onGotErrorWhileUnwrap
        ).await()

        val vastXml: Document = responseString.toXmlDocument()

        // A nobanner response ends processing with canceledState.
        if (vastXml.atXPath("nobanner") != null) {
            adSettings.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(AdData(isNoBanner = true, isAdPod = getIsAdPodFromView())))
            return null
        }

        val vastNode = vastXml.getVAST()
            ?: return MraidContentProvider.create(responseString, context)
        val vast: VAST = VAST.createFromXml(preparedUrl, vastNode)
        if (vast.pods.isEmpty()) {
            val errors: MutableMap<String, String> = mutableMapOf()
            // Settings values are copied first, so the [ERRORCODE] entry set next overrides any
            // entry with the same key.
            adSettings.valuesForBrackets?.let { errors.putAll(it) }
            errors["[ERRORCODE]"] = ErrorTracking.EmptyVastError().code.toString()

            // Each error tracking URL has its brackets replaced, then its mustaches, and its empty
            // params removed; settings that are not ComplexSettings are passed as null.
            NetworkManager.error(
                vast.errors.map {
                    it.processBrackets(errors)
                        .processMustaches(adSettings.valuesForMustaches)
                        .clearEmptyParams()
                },
                adSettings as? ComplexSettings
            )
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequestError(
                    preparedUrl,
                    ErrorTracking.EmptyVastError()
                )
            )
        }

        // The empty-pods case also reaches this point, so a provider may still be created after
        // the error is reported.
        return VASTContentProvider.create(preparedUrl, vast, context)
            ?: MraidContentProvider.create(responseString, context)
    } catch (ex: SAXParseException) {
        // Malformed XML is reported as XmlParsingError rather than as the raw exception.
        val xmlParsingError = ErrorTracking.XmlParsingError()
        adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(preparedUrl, xmlParsingError))
        return null
    } catch (ex: Exception) {
        adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(preparedUrl, ex))
        return null
    }
}
