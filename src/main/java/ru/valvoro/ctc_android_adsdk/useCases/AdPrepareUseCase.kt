/*
 * Resolves every pod of a parsed VAST into an inline ad by following wrapper references over the
 * network, then builds one Android view (video, MRAID or VPAID) per linear creative and collects
 * them in creatives. vastAds unwraps all pods once, lazily, on the IO dispatcher; prepareAd awaits
 * that result and builds views in pod order, switching to the main dispatcher only to create and
 * prepare views. Progress and failures are published as AdPrepareResult values on state, and most
 * failures also fire the ad's error URLs through trackError. The order is fixed: prepareAd
 * triggers vastAds, and creatives is filled only while prepareAd runs.
 */
package ru.valvoro.ctc_android_adsdk.useCases

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidData
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.ctc_android_adsdk.view.VASTVideoView
import ru.valvoro.ctc_android_adsdk.view.VPaidView
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.getVAST
import ru.valvoro.extensions.mapToSingleCreativeList
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.extensions.toXmlDocument
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.Ad
import ru.valvoro.models.Creative
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.FileType
import ru.valvoro.models.MediaFile
import ru.valvoro.models.VAST
import ru.valvoro.models.VPaidModel
import ru.valvoro.models.VPaidParameters
import ru.valvoro.models.VPaidViewMode
import ru.valvoro.models.VastVideoModel
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.entries.CreativeQuality
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.utils.AdCounter
import kotlin.coroutines.CoroutineContext

/**
 * Owns its own scope, so any coroutine started here (vastAds, network awaits) runs on IO unless a
 * step switches with withContext.
 */
class AdPrepareUseCase(
    val vast: VAST,
    val settings: VastSettings,
    val context: Context
) : CoroutineScope {

    companion object {
        /**
         * Used when settings.vastWrapperNestingLimit is null. unwrap fails once nestingCount
         * exceeds it, so with 5 an inline ad is accepted after at most five wrapper hops (counts 0
         * to 5), while a sixth wrapper is still fetched and its result then rejected at count 6.
         */
        private const val DEFAULT_VAST_WRAPPER_NESTING_LIMIT = 5
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    /**
     * A StateFlow holds only its latest value, so back-to-back assignments (such as
     * ErrorWhileUnwrap then AdError) may reach a slow collector as just the last one.
     */
    private val _state = MutableStateFlow<AdPrepareResult>(AdPrepareResult.Empty)
    val state: StateFlow<AdPrepareResult> = _state.asStateFlow()

    /**
     * Appended to by prepareAd in pod order, then creative order; a plain ArrayList with no
     * locking.
     */
    val creatives = arrayListOf<CreativeViewModel>()

    /**
     * Posts two events for one failure, GotErrorWhileUnwrap then AdError, with the same AdData.
     * isAdPod is true when any inline pod of the top-level VAST is marked as a pod. Passed to
     * NetworkManager.getData as its error callback and called directly by filterMediaFiles.
     */
    private val onGotErrorResponse: (String, Int, Throwable) -> Unit = {url: String, errCode: Int, throwable: Throwable ->
            settings.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(AdData(adTrackingUrl = url, adTrackingFailedHttpStatus = errCode, isAdPod = vast.pods.any { it is Ad.InLine && it.isAdPod }), throwable))
            settings.adProcessingEventBus?.post(AdProcessingEvent.AdError(AdData(adTrackingUrl = url, adTrackingFailedHttpStatus = errCode, isAdPod = vast.pods.any { it is Ad.InLine && it.isAdPod }), throwable))
    }

    /**
     * One entry per built view; under multi-VAST processing several entries can share the same ad.
     */
    data class CreativeViewModel(
        val adView: AdView,
        val ad: Ad.InLine
    )

    /**
     * LAZY means unwrapping starts only at the first await, in prepareAd; later awaits reuse the
     * same list. Pods are unwrapped one after another, and the list keeps pod order with null
     * where a pod could not be resolved.
     */
    val vastAds: Deferred<List<Ad.InLine?>> = async(start = CoroutineStart.LAZY) {
        vast.pods.map {
            unwrap(it, 0)
        }.also {
            // Published once after every pod is processed, built from the original first pod,
            // which may still be a wrapper; with no pods or no creatives the fallback AdData
            // carries vast.url.
            _state.value = AdPrepareResult.EndProcessingAd(mapAdToAdData(vast.pods.firstOrNull(), settings.sessionId, vast.url))
        }
    }

    /**
     * Must be called from a coroutine; when the allowed-domain list is empty, no media file is
     * filtered.
     */
    suspend fun prepareAd() {
        val allowedDomains = settings.httpClientSettings?.allowedAdvertDomains ?: listOf()
        // The return inside this inline forEach leaves prepareAd itself, so pods after a null one
        // are skipped even when they were resolved.
        vastAds
                .await().forEach { ad ->
                    // stop at the first ad that could not be unwrapped
                    if (ad == null) return
                    // With multi processing every creative is used; otherwise only the list
                    // returned by mapToSingleCreativeList.
                    val linears = if (settings.isMultiVastProcessing) {
                        ad.creatives
                    } else {
                        ad.creatives.mapToSingleCreativeList()
                    }
                    // No creatives: the ad gets no view. ErrorWhileUnwrap is published, the error
                    // URLs are fired, then AdError is published.
                    if (linears.isNullOrEmpty()) {
                        _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId), ErrorTracking.MediaFileNotFoundError())
                        trackError(ErrorTracking.MediaFileNotFoundError(), ad.errors)
                        _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId), ErrorTracking.MediaFileNotFoundError())
                    } else {
                        // Each linear yields at most one view. When files of several types are
                        // present, video wins over MRAID, and MRAID over VPAID.
                        linears.forEach { linear ->
                            if (allowedDomains.isNotEmpty()) {
                                // Removes files from the creative's own list, so the type checks
                                // below see only allowed files; a linear left with no files falls
                                // to the unsupported branch.
                                filterMediaFiles(linear, allowedDomains)
                            }
                            val isVideo = linear.mediaFiles.any{ it.fileType == FileType.VIDEO }
                            val isVPaid = linear.mediaFiles.any{ it.fileType == FileType.VPAID }
                            val isMRaid = linear.mediaFiles.any{ it.fileType == FileType.MRAID }
                            if (isVideo) {
                                val vastVideoModel = makeVastVideoModel(ad, linear)
                                val vastView = prepareVideoView(vastVideoModel)
                                creatives.add(CreativeViewModel(adView = vastView, ad = ad))
                            } else if (isMRaid) {
                                // Any exception from prepareMraidView, whether from the markup
                                // fetch, the settings cast or view preparation, is reported as
                                // RequestErrorOrTimeout and no view is added.
                                val mRaidView = try {
                                    prepareMraidView(ad, linear)
                                } catch (ex: Exception) {
                                    trackError(ErrorTracking.RequestErrorOrTimeout(), ad.errors)
                                    _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId), ErrorTracking.RequestErrorOrTimeout())
                                    null
                                }
                                if (mRaidView != null) {
                                    creatives.add(CreativeViewModel(adView = mRaidView, ad = ad))
                                }
                            } else if (isVPaid) {
                                // Not wrapped in try, so an exception while building the VPAID
                                // model or view leaves prepareAd.
                                val vPaidModel = makeVpaidModel(ad, linear)
                                val vPaidView = prepareVPaidView(vPaidModel)
                                creatives.add(CreativeViewModel(adView = vPaidView, ad = ad))
                            } else {
                                // No remaining media file is video, MRAID or VPAID.
                                trackError(ErrorTracking.UnsupportedMediaFileError(), ad.errors)
                                // The tracked code and the published state both carry
                                // UnsupportedMediaFileError.
                                _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId), ErrorTracking.UnsupportedMediaFileError())
                            }


                        }
                    }
                }
    }

    /**
     * Files whose URL parses to no host are kept; each rejected file is reported with its host and
     * a 403 status.
     */
    private fun filterMediaFiles(linear: Creative.Linear, allowedDomains: List<String>) {
        linear.mediaFiles.removeAll {
            val url = Uri.parse(it.url)?.host
            if (url != null && !with(NetworkManager) { url.isDomainAllowed(allowedDomains) }) {
                onGotErrorResponse(url, NetworkManager.HTTP_STATUS_CODE_FORBIDDEN, Throwable("Forbidden url: $url - 403"))
                true
            } else {
                false
            }
        }
    }


    /**
     * Recursive: each wrapper hop fetches the referenced VAST and recurses with nestingCount + 1.
     * Null is returned on any failure, for a null ad, or for any type other than InLine or
     * Wrapper.
     */
    private suspend fun unwrap(ad: Ad?, nestingCount: Int): Ad.InLine? {
        // Checked before the type test, so even an inline ad found beyond the limit is rejected.
        if (nestingCount > (settings.vastWrapperNestingLimit ?: DEFAULT_VAST_WRAPPER_NESTING_LIMIT)) {
            // ad can be null here when an empty VAST was passed down from a previous hop;
            // trackError then sends nothing.
            trackError(ErrorTracking.WrapperNestingLimitError(), ad?.errors)
            _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId), ErrorTracking.WrapperNestingLimitError())
            return null
        }
        when (ad) {
            is Ad.InLine -> {
                return ad
            }
            is Ad.Wrapper -> {
                // Published once for every wrapper hop.
                _state.value = AdPrepareResult.GotWrapperAd(mapAdToAdData(ad, settings.sessionId))
                // Placeholders in the reference URI are filled from the settings before the
                // request.
                val url = prepareUrl(ad.referenceUri, settings.valuesForMustaches, settings.valuesForBrackets)
                // Starting the request and awaiting it are guarded separately, but both map to the
                // same error and state.
                val deferredXmlStr = try {
                    // Failures thrown while starting or awaiting the request count as request
                    // errors.
                    NetworkManager.getData(url, settings.httpClientSettings, onGotErrorResponse)
                } catch (ex: Exception) {
                    trackError(ErrorTracking.RequestErrorOrTimeout(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.RequestErrorOrTimeout())
                    return null
                }
                val xmlStr = try {
                    deferredXmlStr.await()
                } catch (ex: Exception) {
                    trackError(ErrorTracking.RequestErrorOrTimeout(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.RequestErrorOrTimeout())
                    return null
                }

                // A response that cannot be parsed as XML is reported as XmlParsingError.
                val xmlDocument = try {
                    xmlStr.toXmlDocument()
                } catch (ex: Exception) {
                    trackError(ErrorTracking.XmlParsingError(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.XmlParsingError())
                    return null
                }

                // Well-formed XML without a VAST root is reported as VastValidationError.
                val vastNode = xmlDocument.getVAST()
                if (vastNode == null) {
                    trackError(ErrorTracking.VastValidationError(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.VastValidationError())
                    return null
                }

                // The reference URI becomes the url of the nested VAST.
                val nextVast = VAST.createFromXml(ad.referenceUri, vastNode)
                // only the first ad of the loaded VAST is used
                val nextAd = nextVast.pods.firstOrNull()
                if (nextAd != null) {
                    // Applies Ad's plusAssign with the wrapper, so nextAd is changed in place
                    // before it is unwrapped; what it takes from the wrapper is defined by that
                    // operator.
                    nextAd += ad
                } else {
                    // Empty nested VAST: after these errors, unwrap(null, …) is still called at
                    // the next line and returns null, or also publishes a nesting-limit error if
                    // that depth is over the limit.
                    trackError(ErrorTracking.EmptyVastError(), ad.errors)
                    _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.EmptyVastError())
                    _state.value = AdPrepareResult.NoBannerWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri))
                }
                // The result of the deepest hop is returned unchanged up the chain.
                return unwrap(nextAd, nestingCount + 1)
            } else -> return null
        }

    }

    /**
     * Null URLs mean nothing is sent; an empty list is still passed to NetworkManager.error.
     */
    private suspend fun trackError(error: ErrorTracking, errorsUrls: List<String>?) {
        if (errorsUrls == null) {
            return
        }
        val map = mutableMapOf<String, String>()
        settings.valuesForBrackets?.let { map.putAll(it) }
        // Set after the bracket values are copied in, so it overrides any [ERRORCODE] entry from
        // settings; for example, error code 100 puts "100" in the map for that token.
        map["[ERRORCODE]"] = error.code.toString()
        errorsUrls.map { url ->
            url.processBrackets(map)
                    .processMustaches(settings.valuesForMustaches)
                    .clearEmptyParams()
        }.also {
            // All error URLs of the ad are handed over in one call.
            NetworkManager.error(it, settings)
        }

    }

    /**
     * Reads only the first creative. With a null ad or no creatives it falls back to an AdData
     * holding just url (empty by default) and isAdPod.
     */
    fun mapAdToAdData(ad: Ad?, sessionId: String?, url: String = "") = ad?.creatives?.firstOrNull()?.let { creative ->
            val vastUrl = creative.vastUrl
            val extension = ad.extensions?.firstOrNull { it is Extension.BannerId } as? Extension.BannerId
            // isAdPod is known only for inline ads; wrappers report null.
            val isAdPod = if (ad is Ad.InLine) {
                ad.isAdPod
            } else null
            AdData(
                    id = ad.ID,
                    vastSessionId = sessionId,
                    vastUrl = vastUrl,
                    bannerId = if (extension?.bannerId.isNullOrEmpty()) ad.creatives?.firstOrNull()?.creativeId else extension?.bannerId,
                    erid = (ad.extensions?.firstOrNull { it is Extension.AdTune } as? Extension.AdTune)?.token,
                    isAdPod = isAdPod,
                    contentUrl = if (creative.mediaFiles.any { it.fileType == FileType.VIDEO }){
                        // A video creative reports the same file the video view would play, chosen
                        // by getPreferredBitrateFile.
                        getPreferredBitrateFile(creative.mediaFiles).url
                    } else {
                        // For non-video creatives the first file's URL is used, or null if there
                        // are no files.
                        creative.mediaFiles.firstOrNull()?.url
                    },
                    contentType = creative.mediaFiles.firstOrNull()?.mimeType,
                    requestAdCount = AdCounter.requestAdCount,
                    playAdCount = AdCounter.playAdCount
            )
        } ?: AdData(vastUrl = url, isAdPod = if (ad is Ad.InLine) ad.isAdPod else null)

    /**
     * The banner id comes from the first BannerId extension, or falls back to the creative id when
     * it is missing or empty.
     */
    private fun makeVastVideoModel(ad: Ad, currentCreative: Creative.Linear): VastVideoModel {
        val extension = ad.extensions?.filterIsInstance<Extension.BannerId>()?.firstOrNull()
        val bannerId = extension?.bannerId
        return VastVideoModel(
            adId = ad.ID,
            contentType = currentCreative.mediaFiles.firstOrNull()?.mimeType ?: FileType.NOT_SUPPORTED.name,
            videoUrl = getPreferredBitrateFile(currentCreative.mediaFiles).url,
            vastUrl = currentCreative.vastUrl,
            trackingEvents = currentCreative.trackingEvents,
            extensions = ad.extensions,
            impression = ad.impression,
            creativeDuration = currentCreative.duration,
            skipOffset = currentCreative.skipOffset,
            videoClicks = currentCreative.videoClicks,
            errors = ad.errors,
            isAdPod = if (ad is Ad.InLine) ad.isAdPod else null,
            bannerId = if (bannerId.isNullOrEmpty()) currentCreative.creativeId else bannerId
        )
    }

    /**
     * Android views are created and prepared on the main thread, while the caller stays on IO.
     */
    private suspend fun prepareVideoView(model: VastVideoModel): VASTVideoView = withContext(Dispatchers.Main) {
        VASTVideoView(context = context).apply {
            prepare(model, this@AdPrepareUseCase.settings)
        }
    }

    private suspend fun prepareVPaidView(vpaidModel: VPaidModel): VPaidView = withContext(Dispatchers.Main) {
        VPaidView(context = context).apply {
            prepare(vpaidModel, this@AdPrepareUseCase.settings)
        }
    }

    /**
     * Only called when the creative has an MRAID file, so first() finds one. The markup is fetched
     * on the calling dispatcher, and only view creation moves to main.
     */
    private suspend fun prepareMraidView(ad: Ad.InLine, creative: Creative.Linear): MraidView {
        // The first MRAID-typed media file's URL is fetched as MRAID markup.
        val adMarkup = NetworkManager.getData(creative.mediaFiles.first { it.fileType == FileType.MRAID }.url,
                settings.httpClientSettings, onGotErrorResponse).await()
        val mRaidData = MraidData(adMarkup, creative.vastUrl, ad.extensions)
        return withContext(Dispatchers.Main) {
            MraidView(context = context).apply {
                prepare(mRaidData, settings as MraidSettings)
            }
        }
    }

    /**
     * Uses the first VPAID file and always requests fullscreen mode; the creative's adParameters
     * and duration are passed through into VPaidParameters.
     */
    private fun makeVpaidModel(ad: Ad.InLine, currentCreative: Creative.Linear): VPaidModel {
        return currentCreative.mediaFiles.first { it.fileType == FileType.VPAID }.let { mediaFile ->
            val mediaUrl = mediaFile.url
            val display = Point();
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(display)
            val vpaidParameters = VPaidParameters(mediaFile.width.toInt(),
                    mediaFile.height.toInt(),
                    mediaFile.bitrate,
                    VPaidViewMode.FULLSCREEN,
                    currentCreative.adParameters,
                    currentCreative.duration.toInt()
            )
            val extension = ad.extensions?.filterIsInstance<Extension.BannerId>()?.firstOrNull()
            val bannerId = extension?.bannerId
            VPaidModel(
                    adId = ad.ID,
                    content = mediaUrl,
                    contentType = mediaFile.mimeType,
                    vastUrl = currentCreative.vastUrl,
                    parameters = vpaidParameters,
                    extensions = ad.extensions,
                    videoClicks = currentCreative.videoClicks.toList(),
                    impressions = ad.impression,
                    trackingEvents = currentCreative.trackingEvents,
                    errors = ad.errors,
                    isAdPod = ad.isAdPod,
                    bannerId = if (bannerId.isNullOrEmpty()) currentCreative.creativeId else bannerId
            )
        }
    }

    /**
     * Callers use it only when at least one file is video; with no video files, the bitrate and
     * size branches throw from last().
     */
    private fun getPreferredBitrateFile(files: List<MediaFile>): MediaFile {
            // Priority of the quality settings is bitrate first, then the width and height limits,
            // then the first file.
            val (maxVideoWidth, maxVideoHeight, preferredBitrateKbps) = settings.creativeQuality ?: CreativeQuality()
            val videoFiles =  files.filter { it.fileType == FileType.VIDEO }
            return (if (preferredBitrateKbps != null) {
                /* video with the lowest bitrate not below preferredBitrateKbps,
                * or the highest bitrate if all of them are below it */

                val sortedFiles = videoFiles.sortedByDescending { it.bitrate }
                // Sorted highest first, so this finds the highest bitrate below the preference.
                // Example: bitrates 3000, 1500, 800 with a preference of 1000 give 800 at index 2,
                // and the file before it, 1500, is picked.
                var mediaFile = sortedFiles.firstOrNull { it.bitrate<preferredBitrateKbps }

                // Every file before this one has bitrate at or above the preference, so none can
                // equal it, and indexOf returns its own position.
                val mediaFileIndex = if (null != mediaFile) {
                    sortedFiles.indexOf(mediaFile)
                } else {
                    -1
                }
                if (mediaFileIndex != -1) {
                    // Index 0 means every file is below the preference; example: a preference of
                    // 5000 over 3000, 1500, 800 picks 3000.
                    if (mediaFileIndex == 0) {
                        mediaFile = sortedFiles.first()
                    } else {
                        // With index at least 1 this element always exists; it is the lowest
                        // bitrate at or above the preference, and a file exactly at the preference
                        // counts.
                        sortedFiles.getOrNull(mediaFileIndex - 1)?.also {
                            mediaFile = it
                        } ?: run {
                            mediaFile = files.first()
                        }
                    }
                } else {
                    // No file is below the preference; example: a preference of 500 over 3000,
                    // 1500, 800 picks 800.
                    mediaFile = sortedFiles.last()
                }

                mediaFile
            } else if (maxVideoWidth != null && maxVideoHeight != null) {
                /* widest video within maxVideoWidth and maxVideoHeight,
                * used when both limits are set */
                val sortedFiles = videoFiles.sortedByDescending { it.width }
                // Files are sorted by width, widest first, so the first file within both limits is
                // the widest one allowed. Example: widths 1920, 1280, 640 with a max of 1000 pick
                // 640.
                sortedFiles.firstOrNull { it.width <= maxVideoWidth && it.height <= maxVideoHeight }
                    // No file is within both limits: the widest one not above maxVideoWidth, or
                    // else the narrowest.
                    ?: sortedFiles.firstOrNull { it.width <= maxVideoWidth } ?: sortedFiles.last()
            } else {
                /* no quality preference set: first video file */
                videoFiles.firstOrNull() ?: files.first()
            }).also {
                // The expression is nullable only because mediaFile is a nullable var; every
                // branch assigns a file or throws, so the assertion after the log holds.
                Log.d("SELECTED_VIDEO", "URL: " + it?.url + " MediaFileBitrate: " + it?.bitrate + " Bitrate: " + preferredBitrateKbps)
            }!!
    }
}
