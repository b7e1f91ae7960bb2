/*
 * Passes initialize and trackEvent calls to a wrapper that a subclass creates. The Firebase
 * wrapper does nothing outside production builds and logs only events tagged FIREBASE.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.initialize
import nskobfuscated.repository.AppInfoRepository

abstract class MobileServicesAnalytics : Analytics {

    /**
     * Lazy creation runs the abstract createWrapper on first use, not while the base class is
     * being built. By then the subclass's constructor properties have been assigned.
     */
    private val wrapper by lazy { createWrapper() }

    override fun initialize(application: Application) {
        wrapper.initialize(application)
    }

    override fun trackEvent(event: BaseAnalyticsEvent) {
        wrapper.logEvent(event)
    }

    abstract fun createWrapper(): MobileServicesAnalyticsWrapper

    sealed class MobileServicesAnalyticsWrapper {
        abstract fun initialize(application: Application)

        abstract fun logEvent(event: BaseAnalyticsEvent)
    }

    class FirebaseAnalyticsWrapper(
        private val appInfoRepository: AppInfoRepository
    ) : MobileServicesAnalyticsWrapper() {
        val analyticType: AnalyticsType = AnalyticsType.FIREBASE

        override fun initialize(application: Application) {
            // Firebase is initialized only in production, and logEvent checks the same flag, so
            // analytics is never called on an app where Firebase was not initialized.
            if (appInfoRepository.isProduction) {
                Firebase.initialize(application)
                Firebase.analytics
                    .setAnalyticsCollectionEnabled(true)
            }
        }

        override fun logEvent(event: BaseAnalyticsEvent) {
            if (appInfoRepository.isProduction) {
                if (event.types.contains(analyticType)) {
                    Firebase.analytics
                        .logEvent(event.eventName, event.eventParams)
                }

            }
        }
    }
}
