/*
 * Exposes the repository's flow of stored social networks as a stream use case that can also be
 * called like a function.
 */
package nskobfuscated.socialnetworks

import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.domain.repository.SocialNetworkRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The service's social networks kept on the device, again at each change. */
class GetStoredSocialNetworksUseCase(
    private val socialNetworkRepository: SocialNetworkRepository
) : UseCaseStream<NoParams, List<SocialNetwork>>() {
    override fun createFlow(params: NoParams): Flow<List<SocialNetwork>> = socialNetworkRepository.getStoredSocialNetworks()

    /**
     * Calling the instance runs execute, which delivers each list wrapped in a Resource.
     */
    operator fun invoke(params: NoParams): Flow<Resource<List<SocialNetwork>>> = execute(params)
}
