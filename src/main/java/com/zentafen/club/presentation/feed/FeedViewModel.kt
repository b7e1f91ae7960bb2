/*
 * Loads the story previews for the feed's story row. When a card is clicked, it navigates to the
 * stories screen with every preview's id as a JSON list, the clicked position and the full images.
 */
package com.zentafen.club.presentation.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zentafen.club.R
import com.zentafen.club.data.model.StoryPreview
import com.zentafen.club.domain.repository.StoriesRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.state.Resource
import nskobfuscated.stories.StoriesArgs

/** The feed tab: the row of story cards above the pages; a card opens the stories from it on. */
class FeedViewModel(
    private val storiesRepository: StoriesRepository,
    private val gson: Gson,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val mutableStories = MutableLiveData<Resource<List<StoryPreview>>>()
    val stories: LiveData<Resource<List<StoryPreview>>> = mutableStories

    fun loadStories() {
        mutableStories.launchLoadData(loadData { storiesRepository.getStoriesPreview() })
    }

    fun openStory(position: Int) {
        // With no stories in the current state the click is ignored; the position indexes this
        // same list, so it matches the card order in the adapter.
        val previews = mutableStories.value?.data ?: return
        val args = StoriesArgs(gson.toJson(previews.map { it.id }), position, previews.map { it.imageFull }.toTypedArray())
        navigate(NavDestination.Navigate(R.id.storiesFragment, args.toBundle()))
    }
}
