/*
 * Runs JavaScript in a WebView by loading a javascript: URL, posted to the view's message queue.
 */
package ru.valvoro.extensions

import android.webkit.WebView

internal fun WebView.executeJs(js: String) {
    post { loadUrl("javascript:$js") }
}
