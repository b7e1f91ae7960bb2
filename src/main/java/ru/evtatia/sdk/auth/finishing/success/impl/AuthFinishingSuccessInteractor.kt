package ru.evtatia.sdk.auth.finishing.success.impl

import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess

/**
 * Finishing flow interactor.
 */
internal interface AuthFinishingSuccessInteractor {
    /**
     * Loads the account and returns the resulting action.
     */
    suspend fun account(action: AuthFinishingSuccess.Action.LoadAccount): AuthFinishingSuccess.Action

    /**
     * Acquires the authorization and returns the resulting action.
     */
    suspend fun acquireAuthorization(action: AuthFinishingSuccess.Action.LoadAcquire): AuthFinishingSuccess.Action
}
