/*
 * Chrome client that replaces the default video poster with a blank 1×1 bitmap and marks every
 * console message as handled.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class VPaidViewPrepareWebViewClient internal constructor() : WebChromeClient() {

    val emptyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override fun getDefaultVideoPoster(): Bitmap = emptyBitmap

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean = true
}
