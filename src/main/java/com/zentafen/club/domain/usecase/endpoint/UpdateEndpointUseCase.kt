/*
 * Switches the app to another server endpoint chosen by type. When the requested type differs from
 * the current one, it resolves the matching endpoint from the repository and saves it. It then
 * unsubscribes from Altcraft push and logs out locally.
 */
package com.zentafen.club.domain.usecase.endpoint

import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.domain.usecase.altcraft.UnsubscribeFromAltcraftPushUseCase
import com.zentafen.club.domain.usecase.auth.LocalLogoutUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.config.ChangeGidConfigUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.endpoint.GetCurrentEndpointTypeUseCase
import nskobfuscated.repository.EndpointRepository

class UpdateEndpointUseCase(
    private val endpointRepository: EndpointRepository,
    private val getCurrentEndpointTypeUseCase: GetCurrentEndpointTypeUseCase,
    private val localLogoutUseCase: LocalLogoutUseCase,
    private val changeGidConfigUseCase: ChangeGidConfigUseCase,
    private val unsubscribeFromAltcraftPushUseCase: UnsubscribeFromAltcraftPushUseCase
) : UseCaseUnary<UpdateEndpointUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        val currentEndpoint = getCurrentEndpointTypeUseCase.execute(NoParams)
        // Requesting the type already in use returns here, so no unsubscribe or logout happens.
        if (currentEndpoint == params.endpointType) return

        // Only RELEASE and STABLE map to their own endpoints; every other type falls back to the
        // default endpoint.
        val endpointToSet = when (params.endpointType) {
            EndpointType.RELEASE -> endpointRepository.getReleaseEndpoint()
            EndpointType.STABLE -> endpointRepository.getStableEndpoint()
            else -> endpointRepository.getDefaultEndpoint()
        }
        endpointRepository.setEndpoint(endpointToSet)
        // This runs only after the new endpoint is saved, and before the local logout.
        unsubscribeFromAltcraftPushUseCase.execute(UnsubscribeFromAltcraftPushUseCase.Params())
        localLogoutUseCase.execute(NoParams)
    }

    data class Params(val endpointType: EndpointType)
}
