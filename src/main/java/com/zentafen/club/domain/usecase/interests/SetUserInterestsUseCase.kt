/*
 * Saves the chosen interests through the repository, stores the user it returns, and then sends an
 * analytics event. That stored user is also the result.
 */
package com.zentafen.club.domain.usecase.interests

import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.InterestsChoiceEvent
import com.zentafen.club.data.model.analytics.params.PersonalDataSourceParam
import com.zentafen.club.domain.repository.InterestsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.user.StoreUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager

class SetUserInterestsUseCase(
    private val interestsRepository: InterestsRepository,
    private val storeUserUseCase: StoreUserUseCase,
    private val analyticsManager: AnalyticsManager,
) : UseCaseUnary<SetUserInterestsUseCase.Params, User>() {

    override suspend fun execute(params: Params): User {
        val user = interestsRepository.setInterests(params.items)
        storeUserUseCase.execute(StoreUserUseCase.Params(user))
        // The event's flag is true only if at least one item is selected, so an empty list, or one
        // with nothing selected, reports false. If saving or storing throws, no event is sent.
        analyticsManager.trackEvent(
            InterestsChoiceEvent(
                params.items.any { it.isSelected },
                params.source
            )
        )
        return user
    }

    data class Params(
        val items: List<Interest>,
        val source: PersonalDataSourceParam.PersonalDataSource
    )
}
