/*
 * Sends analytics to AppMetrica, but only when appInfoRepository.isProd() is true. initialize
 * activates the SDK, turns on activity auto-tracking and requests a deferred deeplink. When that
 * deeplink arrives, it is stored in deepLink and passed as a Uri to the callback that
 * setDeferredDeeplinkCallback last installed, or to a no-op default if none was set.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import android.net.Uri
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.DeferredDeeplinkListener
import java.util.HashMap
import nskobfuscated.logging.Logger
import nskobfuscated.repository.AppInfoRepository

class AppMetricaAnalytics(
	private val appInfoRepository: AppInfoRepository,
) : Analytics {

	private val analyticType: AnalyticsType = AnalyticsType.APP_METRICA

	var deepLink: String? = null
	/**
	 * A callback set after the deeplink has already arrived is not called for it, although
	 * deepLink still holds the value.
	 */
	private var onDeferredDeeplinkLoaded: (Uri) -> Unit = ::onDefaultDeeplink

	override fun initialize(application: Application) {
		if (appInfoRepository.isProd()) {
			val apiKey = application.getString(R.string.app_metrica_api_key)
			val config = AppMetricaConfig
				.newConfigBuilder(apiKey)
				.build()
			AppMetrica.activate(application, config)
			AppMetrica.enableActivityAutoTracking(application)
			AppMetrica.requestDeferredDeeplink(object : DeferredDeeplinkListener {
				override fun onDeeplinkLoaded(deeplink: String) {
					Logger.info("AppMetrica deferred deeplink: $deeplink")
					deepLink = deeplink
					onDeferredDeeplinkLoaded(Uri.parse(deeplink))
				}

				// Errors are only logged here, and the callback is not called.
				override fun onError(error: DeferredDeeplinkListener.Error, referrer: String?) {
					Logger.error(
						"AppMetrica deferred deeplink error: ${error.description}, " +
								"unparsed referrer: $referrer"
					)
				}

			})
		}
	}

	/**
	 * Метод для установки слушателя получения диплинка из Appmetrica.
	 */
	override fun setDeferredDeeplinkCallback(callback: (Uri) -> Unit) {
		onDeferredDeeplinkLoaded = callback
	}

	private fun onDefaultDeeplink(deeplink: Uri) {
		// do nothing
	}

	override fun trackEvent(event: BaseAnalyticsEvent) {
		if (appInfoRepository.isProd()) {
			val eventName = event.eventName
			// Copies every key of event.eventParams into a HashMap for reportEvent, keeping each
			// value as Any?.
			val eventParams = HashMap<String, Any?>()
			val keys = event.eventParams.keySet()
			keys.forEach {
				eventParams[it] = event.eventParams.get(it)
			}
			AppMetrica.reportEvent(eventName, eventParams)
		}
	}

	override fun reportDeeplinkOpen(appInfoRepository: AppInfoRepository, deeplink: String) {
		// This checks the repository passed in as a parameter, not the one the class holds.
		if (appInfoRepository.isProd()) {
			AppMetrica.reportAppOpen(deeplink)
		}
	}
}
