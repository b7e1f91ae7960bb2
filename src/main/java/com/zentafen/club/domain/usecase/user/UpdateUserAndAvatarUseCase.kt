/*
 * Saves a profile edit in up to two steps: first the user fields through UpdateUserUseCase, then
 * the avatar through UpdateAvatarUseCase. It finishes by recording one analytics event.
 */
package com.zentafen.club.domain.usecase.user

import android.graphics.Bitmap
import com.zentafen.club.data.model.analytics.events.SavePersonalDataEvent
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager

class UpdateUserAndAvatarUseCase(
    private val updateUserUseCase: UpdateUserUseCase,
    private val updateAvatarUseCase: UpdateAvatarUseCase,
    private val analyticsManager: AnalyticsManager,
) : UseCaseUnary<UpdateUserAndAvatarUseCase.Params, Unit>() {

    data class Params(
        val nickname: String? = null,
        val email: String? = null,
        val avatar: Bitmap? = null,
        val isMarketingSwitch: Boolean? = null,
    )

    override suspend fun execute(params: Params) {
        /**
         * The user update runs only when at least one of these three fields is non-null.
         * hideResults and terms keep their null defaults.
         */
        if (params.nickname != null || params.email != null || params.isMarketingSwitch != null) {
            updateUserUseCase.execute(
                UpdateUserUseCase.Params(
                    name = params.nickname,
                    email = params.email,
                    subscribeNews = params.isMarketingSwitch,
                ),
            )
        }

        /**
         * Runs after the user update, so if that step throws, the avatar is not sent.
         */
        params.avatar?.let {
            updateAvatarUseCase.execute(
                UpdateAvatarUseCase.Params(
                    bitmap = it,
                ),
            )
        }

        /**
         * Tracked on every call that finishes, even when all Params fields are null and nothing
         * was updated.
         */
        analyticsManager.trackEvent(SavePersonalDataEvent())
    }
}
