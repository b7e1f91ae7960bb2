/*
 * Hosts an in-stream ad break from the Yandex mobile ads SDK inside a frame layout. It takes an
 * Inroll from the content provider's wrapper in prepare and attaches playback and break listeners.
 * The listeners turn SDK callbacks into events on the ad settings' buses and update two flows:
 * prepared, which play waits on, and state, which reports Playing or Stopped. Call prepare before
 * play, because play suspends until prepared becomes true. Call release to detach the listeners
 * and free the ad player.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context

import androidx.media3.ui.PlayerView

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener
import com.yandex.mobile.ads.video.playback.model.VideoAd

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import ru.valvoro.ctc_android_adsdk.yandex.SampleInstreamAdPlayer
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * Listener work launched from this scope runs on the main dispatcher under a SupervisorJob, so one
 * failing child does not cancel the others.
 */
class YandexInstreamView @JvmOverloads constructor(context:Context, attrs:android.util.AttributeSet?=null, defStyleAttr:Int=0):android.widget.FrameLayout(context, attrs, defStyleAttr), ru.valvoro.interfaces.AdView, kotlinx.coroutines.CoroutineScope {
    /**
     * Holds the prepare settings only when they are VastSettings, and stays null otherwise; per-ad
     * event posting reads it.
     */
    private var settings:ru.valvoro.ctc_android_adsdk.adSettings.VastSettings? = null
    private var inroll:com.yandex.mobile.ads.instream.inroll.Inroll? = null
    @kotlin.jvm.JvmField
    public var instreamAdPlayer:ru.valvoro.ctc_android_adsdk.yandex.SampleInstreamAdPlayer? = null
    
    /**
     * Starts as Playing even before anything is prepared; every terminal path below sets Stopped.
     */
    public val _state:kotlinx.coroutines.flow.MutableStateFlow<ru.valvoro.models.AdViewState> = kotlinx.coroutines.flow.MutableStateFlow<ru.valvoro.models.AdViewState>(ru.valvoro.models.AdViewState.Playing)
    /**
     * Gate for play(): every path that ends preparation sets it to true, including a missing
     * inroll, an ad error and a break error, so a waiting play() resumes.
     */
    public val prepared:kotlinx.coroutines.flow.MutableStateFlow<kotlin.Boolean> = kotlinx.coroutines.flow.MutableStateFlow<kotlin.Boolean>(false)
    
    
    private val job:kotlinx.coroutines.CompletableJob = kotlinx.coroutines.SupervisorJob()
    
    override val coroutineContext: kotlin.coroutines.CoroutineContext = kotlinx.coroutines.Dispatchers.Main + job
    
    init {
        android.view.LayoutInflater.from(context).inflate(ru.valvoro.ctc_android_adsdk.R.layout.view_yandex_instream_v, this, true)
        isFocusable = false
    }
    
    override val state: kotlinx.coroutines.flow.StateFlow<ru.valvoro.models.AdViewState> = _state.asStateFlow()
    
    /**
     * cancelChildren stops the launched coroutines but keeps the job itself active, so the view
     * can be prepared and launch again afterwards.
     */
    override fun release() {
        job.cancelChildren()
        inroll?.setListener(null)
        inroll?.setVideoAdPlaybackListener(null)
        instreamAdPlayer?.release()
    }
    
    override fun beginCaching() {
    }
    
    override suspend fun stopAd() {
        inroll?.pause()
        // The state change is launched on Main, not assigned inline, so it runs after this suspend
        // call is dispatched.
        launch { _state.value = AdViewState.Stopped }
    }
    
    override suspend fun play(adMsecLeft:kotlin.Long) {
        if (prepared.value) {
            _state.value = AdViewState.Playing
            // If inroll is null, the elvis branch marks the view Stopped instead of playing.
            inroll?.play(findViewById<android.view.View>(ru.valvoro.ctc_android_adsdk.R.id.instream_ad_view) as InstreamAdView) ?: run { _state.value = AdViewState.Stopped }
        } else {
            // Wait until the ad break is prepared, then try again
            prepared.first { it }
            // Re-enters play after prepared turns true, and then takes the first branch with the
            // same adMsecLeft.
            play(adMsecLeft)
        }
    }
    
    override suspend fun prepare(data:kotlin.Any?, adSettings:ru.valvoro.ctc_android_adsdk.adSettings.AdSettings?) {
        // Cleared first, so a play() issued during preparation waits for this break and not the
        // previous one.
        prepared.value = false
        settings = adSettings as? VastSettings
        // Any data that is not a DataWrapper or null throws ClassCastException; an empty poll
        // result leaves inroll null.
        inroll = (data as YandexInstreamContentProvider.DataWrapper?)?.data?.poll()
        
        // With nothing to play, the view reports prepared and Stopped at once, and no listeners or
        // player are created.
        inroll ?: run {
            prepared.value = true
            _state.value = AdViewState.Stopped
            return@prepare
        }
        
        inroll?.setVideoAdPlaybackListener(object: VideoAdPlaybackListener {
            override fun onAdPrepared(currentAd:VideoAd) {
                // Both events carry only counters, because no VideoAd is passed to createAdData.
                settings?.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(createAdData()))
                settings?.adProcessingEventBus?.post(AdProcessingEvent.CreativeLoaded(createAdData()))
            }
            
            override fun onAdStarted(currentAd:VideoAd) {
                settings?.adViewEventBus?.post(AdViewEvent.AdStart(this@YandexInstreamView))
                // The counter is bumped before the StartPlayingAd data reads
                // AdCounter.playAdCount, so that event carries the updated count.
                AdCounter.onAdPlay()
                settings?.adProcessingEventBus?.post(AdProcessingEvent.StartPlayingAd(createAdData(currentAd)))
            }
            
            override fun onImpression(currentAd:VideoAd) {
            }
            
            override fun onAdResumed(currentAd:VideoAd) {
            }
            
            override fun onAdPaused(currentAd:VideoAd) {
            }
            
            override fun onAdCompleted(currentAd:VideoAd) {
                settings?.adProcessingEventBus?.post(AdProcessingEvent.EndPlayingAd(createAdData(currentAd)))
            }
            
            override fun onAdSkipped(currentAd:VideoAd) {
                settings?.adProcessingEventBus?.post(AdProcessingEvent.Skip)
            }
            
            override fun onAdStopped(currentAd:VideoAd) {
            }
            
            override fun onAdError(currentAd:VideoAd) {
                settings?.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(), Exception("onAdError")))
                settings?.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception("onAdError")))
                // Marks prepared as well as Stopped, so a play() still suspended on prepared is
                // not left waiting after a failed ad.
                prepared.value = true
                _state.value = AdViewState.Stopped
            }
            
            override fun onAdClicked(currentAd:VideoAd) {
                settings?.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
            }
            
            override fun onVolumeChanged(currentAd:VideoAd, value:kotlin.Float) {
            }
        })
        
        inroll?.setListener(object: InstreamAdBreakEventListener {
            override fun onInstreamAdBreakPrepared() {
                launch {
                    // Elvis binds tighter than the comparison, so this is (size ?: 0) > 0. Two ad
                    // players give true; a null player or list gives 0 > 0, which is false.
                    adSettings?.adsBlockEventBus?.post(
                        AdsBlockEvent.AdPrepared(
                            instreamAdPlayer?.adPlayers?.size
                                ?: 0 > 0
                        )
                    )
                    // Set only after AdPrepared is posted, so bus listeners see that event before
                    // play() can proceed.
                    prepared.value = true
                }
            }
            
            override fun onInstreamAdBreakStarted() {
                launch { adSettings?.adsBlockEventBus?.post(AdsBlockEvent.AdsBlockStarted) }
            }
            
            override fun onInstreamAdBreakCompleted() {
                launch {
                    adSettings?.adsBlockEventBus?.post(AdsBlockEvent.AdsBlockCompleted)
                    _state.value = AdViewState.Stopped
                }
            }
            
            override fun onInstreamAdBreakError(message:kotlin.String) {
                // Per-ad error events go out at once on the callback's thread; the block error and
                // state changes are launched on Main.
                settings?.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(), Exception(message)))
                settings?.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception(message)))
                launch {
                    adSettings?.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError("", Exception(message)))
                    prepared.value = true
                    _state.value = AdViewState.Stopped
                }
            }
        })
        // Found in the layout inflated in init; requireViewById throws if the id is absent.
        val playerView = requireViewById<PlayerView>(ru.valvoro.ctc_android_adsdk.R.id.exo_player_view)
        // A new player wraps the same PlayerView on each prepare call and replaces the stored one.
        val adPlayer = SampleInstreamAdPlayer(playerView)
        instreamAdPlayer = adPlayer
        
        // The request count and AdRequest event run on IO; any exception is printed and swallowed,
        // so inroll.prepare below is still reached.
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                AdCounter.onAdRequest()
                adSettings?.adsBlockEventBus?.post(AdsBlockEvent.AdRequest(createAdData()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        // Starts preparing the break. onInstreamAdBreakPrepared or onInstreamAdBreakError later
        // sets prepared, which unblocks play().
        inroll?.prepare(adPlayer)
    }
    
    /**
     * No VAST or creative details are exposed for Yandex breaks, so these getters return fixed
     * empty values.
     */
    override suspend fun getVastURL():kotlin.String = ""
    
    override suspend fun getCreativeURL():kotlin.String = ""
    
    override suspend fun getIsAdPod():kotlin.Boolean? = null
    
    override suspend fun getCreativeMimetype():kotlin.String = ""
    
    override suspend fun getCreativeBannerId():kotlin.String = ""
    
    override suspend fun getErid():kotlin.String = ""
    
    override suspend fun getMeta():AdMeta = ru.valvoro.interfaces.adstate.VastAdMeta(false)
    
    override suspend fun getAllViews():kotlin.collections.List<ru.valvoro.interfaces.AdView> = listOf<ru.valvoro.interfaces.AdView>(this)
    
    /**
     * Reads the player on Main. It returns 0 when there is no current ad or no player; otherwise
     * the player's duration is narrowed with toInt.
     */
    override suspend fun getAdDuration():kotlin.Int {
        var duration = 0
        
        withContext(Dispatchers.Main) {
            val currentAd = instreamAdPlayer?.currentAd
            
            duration = if (currentAd != null && instreamAdPlayer != null) instreamAdPlayer?.getAdDuration(currentAd)?.toInt() ?: 0 else 0
        }
        
        return duration
    }
    
    /**
     * Always 0; remaining time is not tracked here.
     */
    override suspend fun getAdRemainingTime():kotlin.Int = 0
    
    override fun onKeyDown(keyCode:Int, event:android.view.KeyEvent?):kotlin.Boolean {
        // Every key press is forwarded to the view event bus before default handling, whose result
        // is returned.
        settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(keyCode, event))
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * With a VideoAd, fills the ids, media file and advertiser info, and isAdPod is true when
     * adsCount is above 1 (3 ads give true, 1 gives false). Without one, only the two counters are
     * set.
     */
    private fun createAdData(currentAd:VideoAd? = null):AdData =
        currentAd?.run {
            AdData(
                id = adInfo.adId,
                contentUrl = mediaFile.url,
                contentType = mediaFile.mediaType,
                bannerId = adInfo.bannerId,
                isAdPod = adPodInfo.adsCount > 1,
                playAdCount = AdCounter.playAdCount,
                requestAdCount = AdCounter.requestAdCount,
                erid = adInfo.advertiserInfo
            )
        } ?: AdData(requestAdCount = AdCounter.requestAdCount, playAdCount = AdCounter.playAdCount)
}
