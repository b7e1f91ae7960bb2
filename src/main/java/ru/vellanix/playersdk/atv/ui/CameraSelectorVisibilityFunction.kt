/*
 * Binds PlayerFragment.onCameraSelectorVisibilityChanged to a given fragment as a one-argument
 * Boolean callback; unlike the view-model wrappers, its receiver is the fragment itself.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CameraSelectorVisibilityFunction(fragment: PlayerFragment) : FunctionReferenceImpl(
    1,
    fragment,
    PlayerFragment::class.java,
    "onCameraSelectorVisibilityChanged",
    "onCameraSelectorVisibilityChanged(Z)V",
    0
), Function1<Boolean, Any?> {

    override fun invoke(isVisible: Boolean) {
        (receiver as PlayerFragment).onCameraSelectorVisibilityChanged(isVisible)
    }
}
