/*
 * Drives the page's mraid JavaScript object by building script strings from Kotlin values and
 * running them through WebView.evaluateJavascript. Setters and event methods send a command and
 * ignore its result. Getters pass the result, with its double quotes stripped, to a callback.
 * Every call goes through injectJavaScript, so callbacks run asynchronously after the script is
 * evaluated.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.AdOrientationProperties
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature

class JavaScriptInjector(private val webView: WebView) {
    private val TAG = "JavaScriptInjector"

    fun getState(callback: (MraidState) -> Unit) {
        // A result of "\"loading\"" becomes "loading" and then "LOADING" to match an enum
        // constant; valueOf throws if no constant has that name.
        injectJavaScript("mraid.getState();") { state ->
            callback(MraidState.valueOf(state.uppercase()))
        }
    }

    @JavascriptInterface
    fun setState(state: MraidState) {
        Log.d(TAG, "changeState: ${state.name}")
        // The state's toString is placed inside single quotes as a JavaScript string.
        injectJavaScript("mraid.fireStateChangeEvent('${state}');")
    }

    fun setMaxSize(size: Size) {
        Log.d(TAG, "maxSize: width = ${size.width}-height = ${size.height}")
        injectJavaScript("mraid.setMaxSize(${size.width},${size.height});")
    }

    fun getMaxSize(callback: (String) -> Unit) {
        injectJavaScript("mraid.getMaxSize();", callback)
    }

    fun getVersion(callback: (String) -> Unit) {
        injectJavaScript("mraid.getVersion();", callback)
    }

    fun open(url: String) {
        // The url text is inserted as is, with no quotes added around it.
        injectJavaScript("mraid.open(${url});")
    }

    fun close() {
        injectJavaScript("mraid.close();")
    }

    fun expand(url: String = "") {
        // With the default empty url, this runs "mraid.expand();".
        injectJavaScript("mraid.expand(${url});")
    }

    fun setPlacementType(type: PlacementType) {
        // The type's toString text is inserted without quotes.
        injectJavaScript("mraid.setPlacementType(${type});")
    }

    fun setCurrentPosition(position: AdPosition) {
        injectJavaScript("mraid.setCurrentPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});")
    }

    fun getCurrentPosition(callback: (String) -> Unit) {
        injectJavaScript("mraid.getCurrentPosition();", callback)
    }

    fun setDefaultPosition(position: AdPosition) {
        injectJavaScript("mraid.setDefaultPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});")
    }

    fun fireReadyEvent() {
        injectJavaScript("mraid.fireReadyEvent();")
    }

    fun setOrientationProperties(prop: AdOrientationProperties) {
        injectJavaScript("mraid.setOrientationProperties(${prop})")
    }

    fun setExpandSize(size: Size) {
        injectJavaScript("mraid.setExpandSize(${size.width}, ${size.height});")
    }

    fun setInfoLogLvl() {
        injectJavaScript("mraid.logLevel = mraid.LogLevelEnum.INFO;")
    }

    fun fireViewableChangeEvent(isViewable: Boolean) {
        injectJavaScript("mraid.fireViewableChangeEvent(${isViewable});")
    }

    fun setScreenSize(size: Size) {
        injectJavaScript("mraid.setScreenSize(${size.width}, ${size.height});")
    }

    fun setSupportedFeature(vararg features: SupportedNativeFeature) {
        // Sends one setSupports call per feature, each marking it as supported.
        for (i in features.indices) {
            injectJavaScript("mraid.setSupports('${features[i].mraidName}', true);")
        }
    }

    private fun injectJavaScript(javaScripCommand: String, callback: ((String) -> Unit)? = null) {
        webView.evaluateJavascript(javaScripCommand) { value ->
            val text = value.replace("\"", "")
            callback?.invoke(text)
        }
    }
}
