/*
 * Binds PlayerViewModel.onWatchSimilarClick to a given view model as a no-argument callback; each
 * invoke forwards one click and returns only Unit.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class WatchSimilarClickFunction(viewModel: PlayerViewModel) : FunctionReferenceImpl(
    0,
    viewModel,
    PlayerViewModel::class.java,
    "onWatchSimilarClick",
    "onWatchSimilarClick\$playersdk_atv_release()V",
    0
), Function0<Any?> {

    override fun invoke() {
        (receiver as PlayerViewModel).onWatchSimilarClick()
    }
}
