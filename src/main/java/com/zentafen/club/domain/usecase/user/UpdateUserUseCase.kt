/*
 * Sends a partial profile change to the repository and records analytics for checkbox and name or
 * email changes. It then stores the returned user and, when terms is true, runs the extra-data and
 * device updates. The steps run in order, so an exception at any step skips all later ones.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.SavePersonalDataEvent
import com.zentafen.club.data.model.analytics.events.SetRegistrationCheckboxesEvent
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.auth.UserExtraDataUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.device.UpdateUserDeviceUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import nskobfuscated.params.NoParams

class UpdateUserUseCase(
    private val userRepository: UserRepository,
    private val storeUserUseCase: StoreUserUseCase,
    private val userExtraDataUseCase: UserExtraDataUseCase,
    private val updateUserDeviceUseCase: UpdateUserDeviceUseCase,
    private val analyticsManager: AnalyticsManager,
) : UseCaseUnary<UpdateUserUseCase.Params, User>() {

    data class Params(
        val hideResults: Boolean? = null,
        val name: String? = null,
        val email: String? = null,
        val subscribeNews: Boolean? = null,
        val terms: Boolean? = null,
    )

    override suspend fun execute(params: Params): User {
        /**
         * Nullable values are forwarded as they are, and the User returned here is the one that is
         * stored and returned.
         */
        val newUser = userRepository.updateUser(
            params.hideResults,
            params.name,
            params.email,
            params.subscribeNews,
            params.terms,
        )
        /**
         * Sent only when terms is non-null. For example, terms false with subscribeNews true gives
         * 1, and both true gives 2.
         */
        params.terms?.let {
            // two checkboxes at the moment
            val count = listOf(params.terms, params.subscribeNews).count { it == true }
            analyticsManager.trackEvent(SetRegistrationCheckboxesEvent(count))
        }
        if (params.name != null || params.email != null)
            analyticsManager.trackEvent(SavePersonalDataEvent())
        /**
         * The user is stored before the terms-dependent calls below run.
         */
        storeUserUseCase.execute(
            StoreUserUseCase.Params(
                user = newUser,
            ),
        )

        /**
         * Only an explicit true triggers these calls; false and null both skip them.
         */
        if (params.terms == true) {
            userExtraDataUseCase.execute(Unit)
            updateUserDeviceUseCase.execute(NoParams)
        }

        return newUser
    }
}
