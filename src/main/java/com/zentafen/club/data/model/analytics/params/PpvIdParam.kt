/*
 * PPV id parameter converted to a string. A null id becomes "null".
 */
package com.zentafen.club.data.model.analytics.params

class PpvIdParam(id: Int?) : BaseAnalyticsParam<String>(id.toString()) {
    override val paramTitle: EventParamTitle = EventParamTitle.PPV_ID
}
