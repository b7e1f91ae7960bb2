package com.zentafen.club.data.model.analytics.params

/**
 * The id is sent under the "node_id" title.
 */
class NewsIdParam(id: String) : BaseAnalyticsParam<String>(id) {
    override val paramTitle: EventParamTitle = EventParamTitle.NEWS_ID
}
