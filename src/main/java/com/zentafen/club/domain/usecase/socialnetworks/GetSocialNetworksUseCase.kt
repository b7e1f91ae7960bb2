/*
 * Fetches the social networks from the repository and keeps at most seven of them. It hands that
 * trimmed list to StoreSocialNetworksUseCase for saving, then returns the same list, so callers
 * get exactly what was stored.
 */
package com.zentafen.club.domain.usecase.socialnetworks

import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.domain.repository.SocialNetworkRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetSocialNetworksUseCase(
    private val socialNetworkRepository: SocialNetworkRepository,
    private val storeSocialNetworksUseCase: StoreSocialNetworksUseCase
) : UseCaseUnary<NoParams, List<SocialNetwork>>() {

    override suspend fun execute(params: NoParams): List<SocialNetwork> {
        // Get the social networks from the repository, keeping only the first seven
        val socialNetworks = socialNetworkRepository.getSocialNetworks().take(7)

        // Store the social networks
        storeSocialNetworksUseCase.execute(StoreSocialNetworksUseCase.Params(socialNetworks))

        // Nothing here catches errors, so a failure while fetching or storing propagates out of
        // execute.
        return socialNetworks
    }

    companion object
}
