/*
 * Turns on Crashlytics crash collection, but only when appInfoRepository.isProd() is true.
 * Otherwise collection is left as it is, and nothing else is done.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import nskobfuscated.repository.AppInfoRepository

class CrashAnalytics(
	private val appInfoRepository: AppInfoRepository,
) : Analytics {

	private val analyticType: AnalyticsType = AnalyticsType.CRASHLYTICS

	override fun initialize(application: Application) {
		if (appInfoRepository.isProd()) {
			Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
		}
	}
}
