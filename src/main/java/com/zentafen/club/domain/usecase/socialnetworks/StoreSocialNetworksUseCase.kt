/*
 * Saves a given list of social networks through the repository; it is the storing step that
 * GetSocialNetworksUseCase runs after fetching.
 */
package com.zentafen.club.domain.usecase.socialnetworks

import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.domain.repository.SocialNetworkRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class StoreSocialNetworksUseCase(
    private val socialNetworkRepository: SocialNetworkRepository
) : UseCaseUnary<StoreSocialNetworksUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        // The list goes to the repository as given, with no trimming or filtering at this step.
        socialNetworkRepository.saveSocialNetworks(params.socials)
    }

    data class Params(val socials: List<SocialNetwork>)
}
