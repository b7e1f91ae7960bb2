/*
 * Adds a story id to the saved list of viewed ids. It reads the current ids, stops if the id is
 * already present, and otherwise saves the list with the new id at the end.
 */
package com.zentafen.club.domain.usecase.stories

import com.zentafen.club.domain.repository.StoriesRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.stories.GetViewedStoriesIdsUseCase

class StoreViewedStoryIdUseCase(
    private val storiesRepository: StoriesRepository,
    private val getViewedStoriesIdsUseCase: GetViewedStoriesIdsUseCase,
) : UseCaseUnary<StoreViewedStoryIdUseCase.Params, Unit>() {

    data class Params(val viewedStoryId: String)

    override suspend fun execute(params: Params) {
        val currentViewed = getViewedStoriesIdsUseCase.execute(params = Unit).toMutableList()
        /**
         * Stopping here skips both the duplicate and the save. For example, storing "b" onto [a,
         * b] writes nothing, while storing "c" saves [a, b, c].
         */
        if (currentViewed.contains(params.viewedStoryId)) return
        currentViewed += params.viewedStoryId
        storiesRepository.saveViewedStoriesIds(viewedStoriesIds = currentViewed)
    }

}
