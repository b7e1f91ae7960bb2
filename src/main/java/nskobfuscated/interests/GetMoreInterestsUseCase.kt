/*
 * Turns the shown interest list into one where a single category is fully shown. The new list goes
 * out as one emission, wrapped in Resource by execute.
 */
package nskobfuscated.interests

import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.InterestType
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import nskobfuscated.state.Resource

/** The list shown, with every interest of one category shown and its "more" item gone. */
class GetMoreInterestsUseCase : UseCaseStream<GetMoreInterestsUseCase.Params, List<Interest>>() {
    /**
     * For blockIndex 2, the MORE item of block 2 is dropped, the other items of block 2 are copied
     * with isVisible true, and the other blocks pass unchanged in their order.
     */
    override fun createFlow(params: Params): Flow<List<Interest>> = flowOf(
        params.interests
            .filterNot { it.blockNumber == params.blockIndex && it.type == InterestType.MORE }
            .map { if (it.blockNumber == params.blockIndex) it.copy(isVisible = true) else it }
    )

    operator fun invoke(params: Params): Flow<Resource<List<Interest>>> = execute(params)

    data class Params(val interests: List<Interest>, val blockIndex: Int)
}
