/*
 * Sends every analytics call to six Analytics backends, after first filling in events with the
 * decorators each event asks for. Setup has two steps: attachLifecycle initializes each backend
 * and clears the per-session screen record on every session change, and initializeAnalytics
 * configures each backend with the repository. trackEvent hands its work to a background
 * coroutine, so it returns before any backend sees the event.
 */
package com.zentafen.club.managers.analytics

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import android.net.Uri
import com.zentafen.club.data.model.analytics.Analytics
import com.zentafen.club.data.model.analytics.AppCenterAnalytics
import com.zentafen.club.data.model.analytics.AppMetricaAnalytics
import com.zentafen.club.data.model.analytics.CrashAnalytics
import com.zentafen.club.data.model.analytics.DorraraAnalytics
import com.zentafen.club.data.model.analytics.MobileServicesAnalytics
import com.zentafen.club.data.model.analytics.TimberAnalytics
import com.zentafen.club.data.model.analytics.decorators.BaseEventDecorator
import com.zentafen.club.data.model.analytics.decorators.CurrentScreenDecorator
import com.zentafen.club.data.model.analytics.decorators.GlobalParamsDecorator
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import com.zentafen.club.data.model.analytics.events.MatchScrollEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.logging.Logger
import nskobfuscated.session.SessionHelper

class AnalyticsManager(
  private val application: Application,
  private val appInfoRepository: AppInfoRepository,
  private val sessionHelper: SessionHelper,
  private val appInfoHelper: AnalyticsAppInfoHelper,
  mobileServicesAnalytics: MobileServicesAnalytics,
  timberAnalytics: TimberAnalytics,
  appCenterAnalytics: AppCenterAnalytics,
  appMetricaAnalytics: AppMetricaAnalytics,
  dorraraAnalytics: DorraraAnalytics,
  crashAnalytics: CrashAnalytics
) {

  /**
   * Initialize, configure, deeplink reporting and callback registration visit the backends in this
   * list order; trackEvent runs them concurrently.
   */
  private val analytics: List<Analytics> = listOf(
    mobileServicesAnalytics,
    timberAnalytics,
    appCenterAnalytics,
    appMetricaAnalytics,
    dorraraAnalytics,
    crashAnalytics
  )

  private val decorators: List<BaseEventDecorator> = listOf(
    GlobalParamsDecorator(sessionHelper, appInfoHelper),
    CurrentScreenDecorator(appInfoHelper)
  )

  // Screens for which a match scroll event was already sent in the current session
  private val shownScreens = mutableListOf<String>()

  /**
   * Only decorators whose type is in the event's own decorators collection run, in list order
   * (global params, then current screen); an event listing no types goes out unchanged.
   */
  private suspend fun decorateEvent(event: BaseAnalyticsEvent) {
    decorators.forEach { decorator ->
      if (event.decorators.contains(decorator.type)) {
        decorator.decorEvent(event)
      }
    }
  }

  fun attachLifecycle(lifecycle: LifecycleOwner) {
    appInfoHelper.attachLifecycle(lifecycle)
    analytics.forEach {
      it.initialize(application)
    }
    sessionHelper.onSessionChanged {
      shownScreens.clear()
    }
  }

  fun initializeAnalytics() {
    analytics.forEach {
      it.configure(application, appInfoRepository)
    }
  }

  fun trackDeeplink(deeplink: String) {
    analytics.forEach {
      it.reportDeeplinkOpen(appInfoRepository, deeplink)
    }
  }

  fun registerUriCallback(callback: (Uri) -> Unit) {
    analytics.forEach {
      it.setDeferredDeeplinkCallback(callback)
    }
  }

  /**
   * A new Default-dispatcher scope is made on each call, and decoration ends before any backend
   * gets the event; supervisorScope lets every backend finish even if one fails, and awaitAll then
   * rethrows that failure, which is only logged.
   */
  fun trackEvent(event: BaseAnalyticsEvent) {
    CoroutineScope(Dispatchers.Default).launch {
      try {
        decorateEvent(event)
        supervisorScope {
          val jobs = analytics.map { analytics ->
            async {
              analytics.trackEvent(event)
            }
          }
          jobs.joinAll()
          jobs.awaitAll()
        }
      } catch (e: Exception) {
        Logger.d(e)
      }
    }
  }

  fun trackMatchScrollOnce() {
    val screenName = appInfoHelper.screenName

    // A null screen name sends and records nothing; two calls while on screen "home" send one
    // event, and another is sent only after the session changes.
    if (screenName != null && screenName !in shownScreens) {
      trackEvent(MatchScrollEvent())
      shownScreens.add(screenName)
    }
  }
}
