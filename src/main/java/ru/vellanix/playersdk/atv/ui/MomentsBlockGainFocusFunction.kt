/*
 * Binds PlayerFragment.onMomentsBlockGainFocus to a given fragment, so whoever holds it can notify
 * that fragment with a plain Function0 call.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MomentsBlockGainFocusFunction(fragment: PlayerFragment) : FunctionReferenceImpl(
    0,
    fragment,
    PlayerFragment::class.java,
    "onMomentsBlockGainFocus",
    "onMomentsBlockGainFocus()V",
    0
), Function0<Any?> {

    override fun invoke() {
        (receiver as PlayerFragment).onMomentsBlockGainFocus()
    }
}
