/*
 * Article open event carrying a fixed content type and the given idlc value, with the current
 * screen added by decoration.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.AnalyticsType
import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.ContentTypeParam
import com.zentafen.club.data.model.analytics.params.IdlcParam
import net.dorrara.mediatagsdk.MediatagEvent

/**
 * Sent only to Dorrara and Timber; content type is always text.
 */
class OpenArticleEvent(idlc: String?) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.OPEN_ARTICLE.title

    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)

    init {
        // The content type comes from the SDK constant MediatagEvent.ContactTypes.TEXT rather than
        // from an app value.
        addParam(ContentTypeParam(MediatagEvent.ContactTypes.TEXT))
        addParam(IdlcParam(idlc))
    }

    /**
     * Overrides the base list with two entries, so Firebase, Huawei and AppMetrica are skipped for
     * this event.
     */
    override val types: List<AnalyticsType> =
        listOf(AnalyticsType.MEDIA_SCOPE, AnalyticsType.TIMBER)
}
