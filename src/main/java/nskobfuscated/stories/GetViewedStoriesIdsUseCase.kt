package nskobfuscated.stories

import com.zentafen.club.domain.repository.StoriesRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** The ids of the stories viewed on this device. */
class GetViewedStoriesIdsUseCase(
    private val storiesRepository: StoriesRepository,
) : UseCaseUnary<Unit, List<String>>() {
    override suspend fun execute(params: Unit): List<String> =
        storiesRepository.getStoredViewedStoriesIds().filterNotNull()
}
