/*
 * Binds PlayerViewModel.onCameraSelectorUpKeyPress to a given view model as a no-argument
 * function, so the selector can report an up key press through a plain Function0.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CameraSelectorUpKeyFunction(viewModel: PlayerViewModel) : FunctionReferenceImpl(
    0,
    viewModel,
    PlayerViewModel::class.java,
    "onCameraSelectorUpKeyPress",
    "onCameraSelectorUpKeyPress\$playersdk_atv_release()V",
    0
), Function0<Any?> {

    override fun invoke() {
        (receiver as PlayerViewModel).onCameraSelectorUpKeyPress()
    }
}
