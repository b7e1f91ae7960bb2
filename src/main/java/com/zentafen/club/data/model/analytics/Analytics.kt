/*
 * Common contract for analytics backends. Only initialize must be implemented, and the other four
 * methods do nothing by default, so each backend overrides just the calls it supports.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import android.net.Uri
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import nskobfuscated.repository.AppInfoRepository

interface Analytics {

	fun initialize(application: Application)

	fun configure(application: Application, appInfoRepository: AppInfoRepository) {}

	fun setDeferredDeeplinkCallback(callback: (Uri) -> Unit) {}

	fun reportDeeplinkOpen(appInfoRepository: AppInfoRepository, deeplink: String) {}

	fun trackEvent(event: BaseAnalyticsEvent) {}
}
