/*
 * Holds the options an ad needs to load, show and report itself. The container view and the
 * Activity context are passed as lambdas, so each use fetches the current object. By default,
 * fileTypes allows JS, video and HTML, showUrlHandler opens the URL with an ACTION_VIEW intent,
 * and userAgent comes from the http.agent system property or is empty.
 */
package ru.valvoro.tvis.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.views.TvisContainerView

class ComplexSettings(inlineView: () -> TvisContainerView,
                      activityContext: () -> Context,
                      val fileTypes: Array<FileType> = arrayOf(FileType.JS, FileType.VIDEO, FileType.HTML),
                      val showUrlHandler: (String) -> Unit = { url ->
                          activityContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                      },
                      val vastProcessingListener: VastProcessingListener? = null,
                      val vastTrackingListener: VastViewOverlayTrackingListener? = null,
                      val adLoadingOverlayProducer: (()->AdLoadingOverlay)? = null,
                      val forceHttps: Boolean = false,
                      adShowConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
                      val vastViewOverlayProducer: (()->VastViewOverlay)? = null,
                      val valuesForMustaches: Map<String, String>? = null,
                      val userAgent: String = System.getProperty("http.agent") ?: ""
                      ) {
    var inlineView = inlineView
    // Reassigning this does not change the default showUrlHandler, which captured the
    // constructor's lambda.
    var activityContext = activityContext
    var adShowConfirmation = adShowConfirmation
}
