/*
 * Appends user id, subscription status, session id and install source to each event that lists
 * GLOBAL, which BaseAnalyticsEvent does by default. createParams builds the four parameters, and
 * decorEvent adds them to the event bundle in that order.
 */
package com.zentafen.club.data.model.analytics.decorators

import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import com.zentafen.club.data.model.analytics.params.BaseAnalyticsParam
import com.zentafen.club.data.model.analytics.params.EventInstallSourceParam
import com.zentafen.club.data.model.analytics.params.SessionIdParam
import com.zentafen.club.data.model.analytics.params.SubscriptionStatusParam
import com.zentafen.club.data.model.analytics.params.UserIdParam
import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper
import helpers.params.ParamsHelper
import nskobfuscated.session.SessionHelper

class GlobalParamsDecorator(
    private val sessionHelper: SessionHelper,
    private val appInfoHelper: AnalyticsAppInfoHelper
) : BaseEventDecorator {

    override val type: EventDecoratorType = EventDecoratorType.GLOBAL

    /**
     * Suspends because the fallback path queries user info and subscription state.
     */
    private suspend fun createParams(): List<BaseAnalyticsParam<*>> {

        // Without a known user name, the user and subscription state are queried
        val (userId, subscriptionStatus) = run {
            // A non-null cached user name becomes the user id, paired with the cached subscription
            // flag; otherwise the id comes from queryUserInfo, null if that returns null, and the
            // flag from queryHasSubscription.
            val userName = appInfoHelper.userName
            if (userName != null) Pair(
                userName,
                SubscriptionStatusParam(appInfoHelper.hasSubscription)
            ) else Pair(
                appInfoHelper.queryUserInfo()?.passMediaId,
                SubscriptionStatusParam(appInfoHelper.queryHasSubscription())
            )
        }

        return listOf(
            UserIdParam(userId),
            subscriptionStatus,
            SessionIdParam(sessionHelper.getSessionId()),
            EventInstallSourceParam(appInfoHelper.installSource)
        )
    }

    override suspend fun decorEvent(event: BaseAnalyticsEvent) {
        createParams().forEach {
            ParamsHelper.add(event.eventParams, it)
        }
    }
}
