/*
 * Marks a story as viewed in two steps: it reports the view through the stories repository, then
 * adds the id to the locally saved list of viewed ids.
 */
package com.zentafen.club.domain.usecase.stories

import com.zentafen.club.domain.repository.StoriesRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class SetStoryViewedUseCase(
    private val storiesRepository: StoriesRepository,
    private val storeViewedStoryIdUseCase: StoreViewedStoryIdUseCase,
) : UseCaseUnary<SetStoryViewedUseCase.Params, Unit>() {

    data class Params(val storyId: String)

    override suspend fun execute(params: Params) {
        storiesRepository.viewStory(storyId = params.storyId)
        /**
         * Runs only after viewStory returns, so if that call throws, the id is not stored.
         */
        storeViewedStoryIdUseCase.execute(
            params = StoreViewedStoryIdUseCase.Params(
                viewedStoryId = params.storyId
            )
        )
    }

}
