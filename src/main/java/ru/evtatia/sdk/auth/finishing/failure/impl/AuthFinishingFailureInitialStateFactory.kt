/*
 * Produces the failure screen's starting output: the Init state paired, through Output.of, with an
 * initial command built from the same runtime scope.
 */
package ru.evtatia.sdk.auth.finishing.failure.impl

import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailure
import ru.evtatia.sdk.march.Output
import ru.evtatia.sdk.march.RuntimeViewModelScope

/**
 * Create init state.
 */
internal object AuthFinishingFailureInitialStateFactory : (RuntimeViewModelScope) -> Any {
    override fun invoke(env: RuntimeViewModelScope): Any = Output.of(
        AuthFinishingFailure.State.Init,
        AuthFinishingFailureInitialCommand(env)
    )
}
