/*
 * Idlc parameter under IDLC. The value may be null.
 */
package com.zentafen.club.data.model.analytics.params

class IdlcParam(idlc: String?) : BaseAnalyticsParam<String?>(idlc) {
    override val paramTitle: EventParamTitle = EventParamTitle.IDLC
}
