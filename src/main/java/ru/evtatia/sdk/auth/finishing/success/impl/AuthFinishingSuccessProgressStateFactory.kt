/*
 * Produces the success screen's starting output: the Progress state paired, through Output.of,
 * with an initial command built from the same runtime scope.
 */
package ru.evtatia.sdk.auth.finishing.success.impl

import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.march.Output
import ru.evtatia.sdk.march.RuntimeViewModelScope

/**
 * Create init state.
 */
internal object AuthFinishingSuccessProgressStateFactory : (RuntimeViewModelScope) -> Any {
    override fun invoke(env: RuntimeViewModelScope): Any = Output.of(
        AuthFinishingSuccess.State.Progress,
        AuthFinishingSuccessInitialCommand(env)
    )
}
