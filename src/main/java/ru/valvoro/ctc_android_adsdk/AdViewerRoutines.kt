/*
 * Top-level helpers that each make one step of an ad viewer's work a single call: the error
 * handler, source preparation, content and Yandex or NSK loading, playing, finishing and view
 * removal. Each one hands the work to a method of AdViewer or to a small routine object built from
 * its arguments.
 */
package ru.valvoro.ctc_android_adsdk

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdView

// The steps AdViewer runs, joined to the routines that do them.

internal fun AdViewer.gotErrorHandler(): (String, Int, Throwable) -> Unit {
    // The handler is built once and captured, so every call of the returned lambda reaches the
    // same instance.
    val handler = AdViewerErrorUnwrapHandler(this)
    return { url, status, error -> handler(url, status, error) }
}

internal fun AdViewer.prepareAdSource(): () -> Deferred<Unit> = PrepareAdDeferred(this)

internal suspend fun loadAdContent(viewer: AdViewer, url: String, adSettings: AdSettings): AdContentProvider<*>? =
    viewer.fetchContentProvider(url, adSettings)

/**
 * A null categoryId is passed on as an empty string.
 */
internal suspend fun loadPage(
    pageId: String,
    categoryId: String?,
    params: Map<String, String>,
    viewer: AdViewer,
    adSettings: AdSettings
): YandexInstreamContentProvider? = AdViewerYandexTimeout(pageId, categoryId.orEmpty(), params, viewer, adSettings)()

/**
 * Holds the Yandex request arguments. Invoking it asks the viewer for an instream provider without
 * suspending.
 */
internal class AdViewerYandexTimeoutBody(
    private val pageId: String,
    private val categoryId: String,
    private val params: Map<String, String>,
    private val viewer: AdViewer,
    private val adSettings: AdSettings
) {
    operator fun invoke(): YandexInstreamContentProvider? =
        viewer.createYandexInstreamProvider(pageId, categoryId, params, adSettings)
}

internal suspend fun loadNskContent(viewer: AdViewer, adSettings: AdSettings, nskSettings: NskSettings) =
    AdViewerNskProvider(viewer, adSettings, nskSettings)()

/**
 * coroutineScope returns only after every coroutine the routine starts in this scope has finished.
 */
internal suspend fun playInMainView(container: ViewGroup?, view: AdView, viewer: AdViewer, adMsecLeft: Long) =
    coroutineScope { PlayAdRoutine(viewer, container, view, adMsecLeft).run(this) }

internal suspend fun playAdWatcher(viewer: AdViewer, view: AdView, adMsecLeft: Long, tickerJob: Job) = coroutineScope {
    // Each watcher gets a new, empty Ref.ObjectRef<Job?>, so calls never share a job slot.
    with(AdViewerPlayLambda(viewer, view, adMsecLeft, tickerJob, Ref.ObjectRef<Job?>())) { invoke() }
}

internal suspend fun finishPlayback(viewer: AdViewer) = RemoveAdRoutine(viewer).run()

/**
 * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup. It
 * does not switch threads, so callers must be on the main thread, as Android view changes require.
 */
internal fun removeViewOnMain(adView: View?) {
    (adView?.parent as? ViewGroup)?.removeView(adView)
}
