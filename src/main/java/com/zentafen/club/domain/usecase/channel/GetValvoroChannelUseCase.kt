/*
 * Pairs a channel with the current sign-in state in a ChannelWithAuthState. The channel comes from
 * the params, or else from the repository list matched by id.
 */
package com.zentafen.club.domain.usecase.channel

import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.channel.ChannelWithAuthState
import nskobfuscated.params.NoParams

class GetValvoroChannelUseCase(
    private val channelRepository: ChannelRepository,
    private val isSignedInUseCase: IsSignedInUseCase
) : UseCaseUnary<GetValvoroChannelUseCase.Params, ChannelWithAuthState>() {

    override suspend fun execute(params: Params): ChannelWithAuthState {
        val signedIn = isSignedInUseCase.execute(NoParams)
        // A channel passed in params is used as is and skips the fetch; otherwise first throws
        // NoSuchElementException when no listed channel has the given id.
        val valvoroChannel = params.valvoroChannel ?: channelRepository.getChannels(0, null, null).first { it.id == params.valvoroChannelId }
        return ChannelWithAuthState(valvoroChannel, signedIn)
    }

    /**
     * Wraps both arguments in Params and runs the use case through executeFlow.
     */
    fun executeAsync(valvoroChannelId: Int?, valvoroChannel: ValvoroChannel?) = executeFlow(Params(valvoroChannelId, valvoroChannel))

    class Params(val valvoroChannelId: Int?, val valvoroChannel: ValvoroChannel?)
}
