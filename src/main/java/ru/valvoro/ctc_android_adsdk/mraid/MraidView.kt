/*
 * Shows an HTML creative in a WebView with a close button drawn on top, and exposes its progress
 * as a StateFlow of AdViewState. prepare loads the markup; once the page finishes, it sets the
 * placement, sizes and default state through the injector and fires ready. play marks the view
 * viewable, then waits until the close button or stopAd sets Stopped, or until adMsecLeft runs
 * out. Metadata, erid and banner id come from the extensions in MraidData.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.databinding.ViewMraidVBinding
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Extension

/**
 * Shows an MRAID creative (HTML markup) in a WebView until the user closes it or its time is up.
 */
class MraidView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdView {

    private val webView = WebView(context)
    private val injector = JavaScriptInjector(webView)
    private val binding: ViewMraidVBinding
    /**
     * Set by prepare. The getters that read it return null until then.
     */
    private var data: MraidData? = null
    private var settings: MraidSettings? = null

    /**
     * Starts as Playing before either prepare or play is called.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    init {
        // The WebView is added first, so the close-button layout inflated afterwards is drawn
        // above it.
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding = ViewMraidVBinding.inflate(LayoutInflater.from(context), this)
        // Closing only sets the state; the wait in play ends on that value.
        binding.closeBtnV.setOnClickListener { _state.value = AdViewState.Stopped }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        // This cast is unchecked, so data of any other type throws ClassCastException.
        val mraidData = data as MraidData
        this.data = mraidData
        // A soft cast: settings of another type leave settings null.
        settings = adSettings as? MraidSettings
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                injector.setPlacementType(PlacementType.INTERSTITIAL)
                // width and height are this FrameLayout's size when the page finishes; before
                // layout they are 0.
                injector.setScreenSize(Size(width, height))
                injector.setMaxSize(Size(width, height))
                injector.setState(MraidState.DEFAULT)
                injector.fireReadyEvent()
            }
        }
        // vastUrl is used as the base URL, so relative links in the creative resolve against it.
        webView.loadDataWithBaseURL(mraidData.vastUrl, mraidData.data, "text/html", "utf-8", null)
    }

    override fun beginCaching() {}

    override suspend fun play(adMsecLeft: Long) {
        // Resets to Playing, so a Stopped value from an earlier run does not end this wait at
        // once.
        _state.value = AdViewState.Playing
        injector.fireViewableChangeEvent(true)
        // Waits for the first Stopped value. With adMsecLeft = 15000 and no close, it gives up
        // after 15 s and returns null instead of throwing; a value of 0 or less returns at once.
        withTimeoutOrNull(adMsecLeft) { _state.first { it == AdViewState.Stopped } }
        // Set in every case, so observers also see Stopped after a timeout.
        _state.value = AdViewState.Stopped
    }

    override suspend fun stopAd() {
        // Tells the creative it is hidden before the state becomes Stopped.
        injector.setState(MraidState.HIDDEN)
        _state.value = AdViewState.Stopped
    }

    override suspend fun getVastURL(): String? = data?.vastUrl
    /**
     * No duration is tracked, so duration and remaining time are both 0.
     */
    override suspend fun getAdDuration(): Int = 0
    override suspend fun getAdRemainingTime(): Int = 0
    override suspend fun getIsAdPod(): Boolean? = null
    override suspend fun getErid(): String? = data?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    /**
     * isExclusive is false when there is no data, no extensions, or no Exclusive extension.
     */
    override suspend fun getMeta(): AdMeta =
        VastAdMeta(data?.extensions?.filterIsInstance<Extension.Exclusive>()?.firstOrNull()?.value ?: false)
    override suspend fun getCreativeURL(): String? = null
    override suspend fun getCreativeBannerId(): String? =
        data?.extensions?.filterIsInstance<Extension.BannerId>()?.firstOrNull()?.bannerId
    override suspend fun getCreativeMimetype(): String? = "text/html"

    override fun release() {
        // After destroy, the WebView cannot load content again.
        webView.destroy()
    }
}
