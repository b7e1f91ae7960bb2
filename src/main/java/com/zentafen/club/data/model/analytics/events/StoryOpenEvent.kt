/*
 * Analytics event for opening a story. The story id is wrapped in StoryIdParam and added at
 * construction.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.StoryIdParam

class StoryOpenEvent(storyId: String) : BaseAnalyticsEvent() {

    init {
        addParam(StoryIdParam(storyId))
    }

    override val eventName: String get() = EventName.STORY_OPEN.title
}
