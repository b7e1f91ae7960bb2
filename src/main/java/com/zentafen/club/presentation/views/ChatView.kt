/*
 * Hosts a web chat page in a slide-in panel with a loading and error overlay (stateView), a
 * sign-in button and an exit button. Both show and onRestoreInstanceState go through loadChat,
 * which configures the WebView, installs a new client and the WatchersChannel JavaScript bridge,
 * loads the URL and makes the view visible. Page callbacks move stateView between loading, success
 * and error, and page-initiated navigation is handed to the external browser. Exiting plays a
 * slide-out animation, after which AnimationEndHider hides the view and calls release to stop
 * loading and detach the client and bridge.
 */
package com.zentafen.club.presentation.views

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zentafen.club.R
import nskobfuscated.databinding.ViewChatBinding
import nskobfuscated.browser.ExternalBrowser
import nskobfuscated.extensions.stopPulseAnimation
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import org.json.JSONException
import org.json.JSONObject

class ChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewChatBinding.inflate(LayoutInflater.from(context), this)

    // A fresh client is created on every access
    private val webViewClient: WebViewClient
        get() = object : WebViewClient() {

            // Set when the page itself, not a subresource, failed, so that the onPageFinished that
            // follows the error does not replace the error state with success.
            private var pageFailed = false

            // A failed load still reaches onPageFinished; the flag is cleared there so the next
            // load, such as a retry, can report success again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!pageFailed) {
                    binding.stateView.setStateFromResult(Resource.success(Unit))
                } else {
                    pageFailed = false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every navigation start resets the overlay to loading, including retries started
                // from the error state.
                binding.stateView.setStateFromResult(Resource.loading(Unit))
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest, error: WebResourceError
            ) {
                // Only an error whose URL matches the page's current URL counts as a page failure;
                // errors on images, scripts and other subresources are logged and forwarded but
                // leave the overlay alone.
                if (view.url == request.url.toString()) {
                    pageFailed = true
                }

                val message = "${error.errorCode}: ${error.description}"

                if (view.url == request.url.toString()) {
                    binding.stateView.setStateFromResult(Resource.error<Unit>(Throwable(message)))
                }

                Logger.e(message)
                // The listener receives every error, main page or not, formatted as "code:
                // description".
                onErrorReceivedListener(message)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                // Returning true after opening the URL externally keeps the WebView on the chat
                // page, so links followed from the page never navigate inside it.
                ExternalBrowser.openUrl(context, request.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                ExternalBrowser.openUrl(context, url)
                return true
            }

            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                return false
            }
        }

    /**
     * The default exit handler is registered here so the exit button slides the view out and
     * releases it even if no caller sets its own handler.
     */
    init {
        binding.root.visibility = GONE
        binding.buttonAuth.setOnClickListener(::onAuthButtonClicked)
        setOnExitClickListener { defaultExitClick() }
    }

    private fun onAuthButtonClicked(view: View) {
        onAuthButtonClick()
    }

    private class BlankWebViewClient : WebViewClient()

    private fun defaultExitClick() {

    }

    private fun defaultAuthClick() {

    }

    private fun defaultErrorListener(s: String) {

    }

    class JsBridge(private val context: Context) {

        @JavascriptInterface
        fun postMessage(message: String) {
            // Expects JSON shaped like {"body":{"data":{"text":...}}} and copies the text to the
            // clipboard as an unlabelled plain-text clip. Malformed or differently shaped JSON is
            // logged and ignored, and nothing is copied if the clipboard service is unavailable.
            try {
                val chatText =
                    JSONObject(message).getJSONObject("body").getJSONObject("data").getString("text")
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("", chatText)
                clipboard?.setPrimaryClip(clip)
            } catch (e: JSONException) {
                Logger.exception(e)
            }
        }
    }

    /**
     * Called when the sign-in button is tapped; that button is shown only when loadChat was given
     * isSignedIn = false.
     */
    var onAuthButtonClick: () -> Unit = {
        defaultAuthClick()
    }

    var onErrorReceivedListener: (String) -> Unit = {
        defaultErrorListener(it)
    }

    /**
     * Replacing the handler keeps the slide-out behaviour: the handler runs first, then the
     * animation starts, and its end hides and releases the view.
     */
    fun setOnExitClickListener(onExitClick: () -> Unit) {
        binding.buttonExit.setOnClickListener { view ->
            stopPulseAnimation()
            onExitClick()
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_out)
            animation.setAnimationListener(AnimationEndHider(this@ChatView))
            startAnimation(animation)
        }
    }

    /**
     * Kept only so onSaveInstanceState can write it back alongside the URL.
     */
    private var isSignedIn = false

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadChat(url: String, isSignedIn: Boolean) {
        this.isSignedIn = isSignedIn
        // The retry action captures this call's URL, so retrying reloads the originally requested
        // page, not wherever the WebView ended up.
        binding.stateView.setRetryMethod {
            reloadUrl(url)
        }
        binding.viewButtonAuthBackground.isVisible = !isSignedIn
        binding.buttonAuth.isVisible = !isSignedIn
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // The getter builds a new client, so each load starts with pageFailed false and release's
        // blank client is replaced again on the next show.
        binding.webView.webViewClient = webViewClient
        // Re-added on every load because release removes it.
        binding.webView.addJavascriptInterface(JsBridge(context), "WatchersChannel")
        binding.webView.loadUrl(url)
        visibility = VISIBLE
    }

    private fun reloadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    var onOpenAnimationEnd: () -> Unit = {
        defaultOpenAnimationEnd()
    }

    private fun defaultOpenAnimationEnd() {

    }

    /**
     * Makes the view inert after it is hidden; a later show or restore calls loadChat, which
     * reinstalls the client and bridge.
     */
    fun release() {
        stopPulseAnimation()
        clearAnimation()
        binding.webView.stopLoading()
        // Swapping in a client with no overrides stops callbacks from a load still in flight from
        // updating stateView, calling the error listener or opening the external browser.
        binding.webView.webViewClient = BlankWebViewClient()
        binding.webView.removeJavascriptInterface("WatchersChannel")
    }

    /**
     * The page starts loading before the slide-in animation begins, and onOpenAnimationEnd fires
     * only when the animation ends.
     */
    fun show(url: String, isSignedIn: Boolean) {
        loadChat(url, isSignedIn)
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
        animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                onOpenAnimationEnd()
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
        startAnimation(animation)
    }

    /**
     * Hides the panel and releases it once the slide-out animation finishes, so the WebView stays
     * visible for the whole animation.
     */
    private class AnimationEndHider(private val view: ChatView) : AnimationListener {

        override fun onAnimationStart(p0: Animation?) {

        }

        override fun onAnimationEnd(p0: Animation?) {
            view.visibility = View.GONE
            view.release()
        }

        override fun onAnimationRepeat(p0: Animation?) {

        }
    }

    /**
     * Carries the visible chat's URL and sign-in flag across view state saving; a null url means
     * the chat should stay hidden.
     */
    class SavedState : View.BaseSavedState {
        var url: String? = null
        var isSignedIn = false

        constructor(superState: Parcelable) : super(superState)

        /**
         * Fields must be read in the same order writeToParcel writes them: the URL string, then
         * the flag as one byte (1 for true).
         */
        constructor(parcelIn: Parcel) : super(parcelIn) {
            url = parcelIn.readString()
            isSignedIn = parcelIn.readByte() != 0.toByte()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(url)
            out.writeByte(if (isSignedIn) 1.toByte() else 0.toByte())
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(source: Parcel) = SavedState(source)

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            state.url?.let {
                // A restored chat is reloaded directly without the slide-in animation, so
                // onOpenAnimationEnd is called here to give callers the same signal show would.
                loadChat(it, state.isSignedIn)
                onOpenAnimationEnd()
            }
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass saves no state, nothing is saved and the chat's URL is lost.
        return super.onSaveInstanceState()?.let {
            val state = SavedState(it)
            // Null if nothing was loaded or the chat was closed, in which case a restore leaves
            // the chat hidden.
            state.url = if (visibility == VISIBLE) binding.webView.url else null
            state.isSignedIn = this.isSignedIn
            state
        }
    }
}
