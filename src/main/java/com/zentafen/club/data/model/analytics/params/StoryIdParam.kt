/*
 * Analytics parameter carrying a non-null story id string under STORY_ID.
 */
package com.zentafen.club.data.model.analytics.params

class StoryIdParam(storyId: String) : BaseAnalyticsParam<String>(storyId) {
    private val name: EventParamTitle = EventParamTitle.STORY_ID

    override val paramTitle: EventParamTitle
        get() = name
}
