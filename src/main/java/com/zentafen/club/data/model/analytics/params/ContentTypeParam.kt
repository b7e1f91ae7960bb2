/*
 * Content type parameter whose value is the SDK enum's ordinal, so it shifts if that enum's
 * constants are reordered.
 */
package com.zentafen.club.data.model.analytics.params

import net.dorrara.mediatagsdk.MediatagEvent

class ContentTypeParam(
    contentType: MediatagEvent.ContactTypes
) : BaseAnalyticsParam<Int>(contentType.ordinal) {
    override val paramTitle: EventParamTitle = EventParamTitle.CONTENT_TYPE
}
