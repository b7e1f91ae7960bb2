/*
 * Builds the failure screen's business logic from the runtime scope, handing it that scope's
 * screen state, screen result and router.
 */
package ru.evtatia.sdk.auth.finishing.failure.impl

import ru.evtatia.sdk.march.RuntimeViewModelScope

/**
 * Create business logic.
 */
internal object AuthFinishingFailureBusinessLogicFactory : (RuntimeViewModelScope) -> Any {
    override fun invoke(env: RuntimeViewModelScope): Any = AuthFinishingFailureBusinessLogic(
        screenState = env.screenState(),
        screenResult = env.screenResult(),
        router = env.router()
    )
}
