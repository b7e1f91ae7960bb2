/*
 * Turns the stored-user stream into a stream of the user's selected interests, emitting only when
 * that list changes.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.data.model.Setting
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import nskobfuscated.params.NoParams

class GetInterestsChangesFlowUseCase(private val userRepository: UserRepository) :
    UseCaseStream<NoParams, List<Setting>>() {
    override fun createFlow(params: NoParams): Flow<List<Setting>> {
        return userRepository.getStoredUserFlow()
            .map {
                // A null stored user maps to an empty list.
                it?.selectedInterests ?: emptyList()
            }
            .distinctUntilChanged()
            .buffer(capacity = 1)
    }
}
