/*
 * Starts App Center analytics and crash reporting with an app ID taken from a string resource. The
 * internal ID is used when isInternal() is true; otherwise the beta ID is used when isBeta() is
 * true.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import com.zentafen.club.R
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import nskobfuscated.repository.AppInfoRepository

class AppCenterAnalytics(
	private val appInfoRepository: AppInfoRepository,
) : Analytics {

	private val analyticType: AnalyticsType = AnalyticsType.APP_CENTER

	override fun initialize(application: Application) {
		if (appInfoRepository.isInternal()) {
			AppCenter.start(
				application,
				application.getString(R.string.app_center_internal_app_id),
				com.microsoft.appcenter.analytics.Analytics::class.java,
				Crashes::class.java
			)
		} else if (appInfoRepository.isBeta()) {
			// If neither check passes, App Center is never started.
			AppCenter.start(
				application,
				application.getString(R.string.app_center_beta_app_id),
				com.microsoft.appcenter.analytics.Analytics::class.java,
				Crashes::class.java
			)
		}
	}
}
