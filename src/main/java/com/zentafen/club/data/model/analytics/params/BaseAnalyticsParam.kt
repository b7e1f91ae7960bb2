/*
 * Base for analytics parameters, holding a value fixed at construction and a nullable title.
 */
package com.zentafen.club.data.model.analytics.params

abstract class BaseAnalyticsParam<T>(val value: T) {
    abstract val paramTitle: EventParamTitle?
}
