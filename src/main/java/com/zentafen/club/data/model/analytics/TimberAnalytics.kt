/*
 * Logs analytics events through Timber in debug and QA builds only. initialize plants a debug tree
 * under that condition, and trackEvent formats TIMBER-tagged events into a framed multi-line
 * message.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import timber.log.Timber
import nskobfuscated.repository.AppInfoRepository

class TimberAnalytics(
    private val appInfoRepository: AppInfoRepository
) : Analytics {

    val analyticType: AnalyticsType = AnalyticsType.TIMBER

    override fun initialize(application: Application) {
        // Without a planted tree, the Timber.d calls in trackEvent produce no output.
        if (appInfoRepository.isDebugBuild || appInfoRepository.isQaBuild) {
            Timber.plant(Timber.DebugTree())
        }
    }

    override fun trackEvent(event: BaseAnalyticsEvent) {
        if (appInfoRepository.isDebugBuild || appInfoRepository.isQaBuild) {
            // Events not tagged TIMBER are skipped even in debug and QA builds.
            if (event.types.contains(analyticType)) {
                val messageStringBuilder = StringBuilder().apply {
                    append("Analytics event")
                    append("\n***************************************************\n\n")

                    append("\nEvent: \n")
                    append(event.eventName)
                    append("\n------------------------\n\n")

                    append("Params: \n")

                    // Each param key gets its own "key: value" line, so an event with no params
                    // shows an empty Params section.
                    event.eventParams.keySet().forEach {
                        append(it)
                        append(": ")
                        append(event.eventParams.get(it))
                        append('\n')
                    }

                    append("".trimIndent())
                    append("------------------------\n\n")
                    append("***************************************************\n\n")
                }

                val message = messageStringBuilder.toString()
                Timber.d(message)
            }
        }
    }
}
