/*
 * Gives the repository's interest list as a flow, wrapped by the base class's execute into
 * Resource values for the caller.
 */
package nskobfuscated.interests

import com.zentafen.club.data.model.Interest
import com.zentafen.club.domain.repository.InterestsRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The interests to choose from, by category. */
class GetInterestsUseCase(
    private val interestsRepository: InterestsRepository,
) : UseCaseStream<NoParams, List<Interest>>() {
    /**
     * The flow is cold: the repository is asked once for each collection, and the list is emitted
     * once.
     */
    override fun createFlow(params: NoParams): Flow<List<Interest>> = flow { emit(interestsRepository.getInterests()) }

    operator fun invoke(params: NoParams): Flow<Resource<List<Interest>>> = execute(params)
}
