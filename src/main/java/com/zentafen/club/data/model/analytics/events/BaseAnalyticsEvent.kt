/*
 * Base for analytics events: subclasses set a name, may add parameters in init and may narrow the
 * decorators and targets.
 */
package com.zentafen.club.data.model.analytics.events

import android.os.Bundle
import com.zentafen.club.data.model.analytics.AnalyticsType
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.BaseAnalyticsParam
import helpers.params.ParamsHelper

abstract class BaseAnalyticsEvent {

    /**
     * Defaults to GLOBAL only; subclasses add CURRENT_SCREEN to also get the screen name as
     * source.
     */
    open val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL)

    open val types: List<AnalyticsType> =
        listOf(
            AnalyticsType.FIREBASE,
            AnalyticsType.TIMBER,
            AnalyticsType.HUAWEI,
            AnalyticsType.APP_METRICA
        )

    abstract val eventName: String

    /**
     * Initialized in the base constructor, so subclass init blocks can already add to it.
     */
    val eventParams: Bundle = Bundle()

    protected fun addParam(param: BaseAnalyticsParam<*>) {
        ParamsHelper.add(eventParams, param)
    }

}
