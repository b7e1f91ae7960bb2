/*
 * Screen visit event whose name is the SCR_VISIT title followed by a screen postfix, with up to
 * seven optional payment and loading details as parameters.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.LoadResultParam
import com.zentafen.club.data.model.analytics.params.MWResultParam
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.data.model.analytics.params.PaymentMethodParam
import com.zentafen.club.data.model.analytics.params.PpvIdParam
import com.zentafen.club.data.model.analytics.params.SubscriptionActiveParam
import com.zentafen.club.data.model.analytics.params.SubscriptionIdParam

/**
 * Every detail defaults to null, so callers name only the ones relevant to the screen.
 */
class ScreenVisitEvent(private val screenPostFix: String,
                       paymentMethod: PaymentMethodParam.PaymentMethod? = null,
                       subscriptionId: Int? = null,
                       ppvId: Int? = null,
                       subscriptionActive: Boolean? = null,
                       operationType: OperationTypeParam.OperationType? = null,
                       mWResult: Boolean? = null,
                       loadResult: Boolean? = null) : BaseAnalyticsEvent() {

    /**
     * The getter returns the base list, so the result is as if there were no override: GLOBAL
     * only, with no screen decorator.
     */
    override val decorators: List<EventDecoratorType>
        get() = super.decorators

    /**
     * The postfix is concatenated as is, so the caller supplies any separator.
     */
    override val eventName: String = EventName.SCR_VISIT.title + screenPostFix

    init {
        // All seven parameters are passed to addParam even when their argument is left at its null
        // default.
        addParam(PaymentMethodParam(paymentMethod))
        addParam(SubscriptionIdParam(subscriptionId))
        addParam(PpvIdParam(ppvId))
        addParam(SubscriptionActiveParam(subscriptionActive))
        addParam(OperationTypeParam(operationType))
        addParam(MWResultParam(mWResult))
        addParam(LoadResultParam(loadResult))
    }


}
