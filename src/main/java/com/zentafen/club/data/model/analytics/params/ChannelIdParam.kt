/*
 * Channel id parameter under CHANNEL_ID. The id may be null.
 */
package com.zentafen.club.data.model.analytics.params

class ChannelIdParam(id: Int?) : BaseAnalyticsParam<Int?>(id) {
    override val paramTitle: EventParamTitle = EventParamTitle.CHANNEL_ID
}
