/*
 * Declares the sealed state, action and effect types of an entry point that loads an AuthContext;
 * no transitions are coded here, so whatever consumes these types decides how actions change state
 * and when effects fire.
 */
package ru.evtatia.sdk.two_fa.entryPoint

import ru.evtatia.sdk.two_fa.domain.AuthContext
import ru.evtatia.sdk.two_fa.domain.SessionType
import ru.evtatia.sdk.two_fa.exception.Failure

object EntryPoint {

    // region #State

    sealed interface State {

        data class Init(
            val processId: String
        ) : State

        data class InitialError(
            val processId: String,
            val failure: Failure
        ) : State
    }

    // endregion

    // region #Action

    sealed interface Action {

        /**
         * A plain object has no data-class toString, so this override prints just the simple class
         * name, like the readable output of the data-class actions.
         */
        object LoadingContext : Action {
            override fun toString(): String {
                return LoadingContext::class.java.simpleName
            }
        }

        data class LoadingContextSuccess(val context: AuthContext) : Action

        data class LoadingContextFailed(val failure: Failure) : Action

        object RestartLoadingContext : Action {
            override fun toString(): String {
                return RestartLoadingContext::class.java.simpleName
            }
        }
    }

    // endregion

    // region #Effect

    sealed interface Effect {

        data class ShowFailure(val failure: Failure) : Effect

        data class NavigateToConfirmation(val availableSessionOptions: List<SessionType>) : Effect
    }

    // endregion
}
