/*
 * Contract of the QR auth success screen: one Content state, one Close action and one CloseScreen
 * effect.
 */
package ru.evtatia.sdk.auth.qrAuth.success

object QrAuthSuccess {

    sealed class State {
        object Content : State() {
            /**
             * Overridden so logs show the bare class name, not the default name with a hash.
             */
            override fun toString(): String = Content::class.java.simpleName
        }
    }

    sealed class Action {
        object Close : Action() {
            override fun toString(): String = Close::class.java.simpleName
        }
    }

    sealed class Effect {
        object CloseScreen : Effect() {
            override fun toString(): String = CloseScreen::class.java.simpleName
        }
    }
}
