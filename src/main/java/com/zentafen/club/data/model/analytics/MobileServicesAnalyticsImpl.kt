/*
 * Supplies the Firebase wrapper to the base class, passing the app info repository through.
 */
package com.zentafen.club.data.model.analytics

import nskobfuscated.repository.AppInfoRepository

class MobileServicesAnalyticsImpl(
    private val appInfoRepository: AppInfoRepository
) : MobileServicesAnalytics() {
    override fun createWrapper(): MobileServicesAnalyticsWrapper {
        return FirebaseAnalyticsWrapper(appInfoRepository)
    }
}
