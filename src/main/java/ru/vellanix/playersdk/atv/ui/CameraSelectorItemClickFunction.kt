/*
 * Wraps PlayerViewModel.onCameraSelectorItemClick as a one-argument function bound to a given view
 * model, so the camera selector can take it as a plain callback for clicked items.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function1
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem

internal class CameraSelectorItemClickFunction(viewModel: PlayerViewModel) :
    FunctionReferenceImpl(
        1,
        viewModel,
        PlayerViewModel::class.java,
        "onCameraSelectorItemClick",
        "onCameraSelectorItemClick\$playersdk_atv_release(Lru/vellanix/playersdk/atv/widget/playercontrols/cameraselector/CameraSelectorItem;)V",
        0
    ),
    Function1<CameraSelectorItem, Any?> {

    /**
     * The receiver is always the view model given to the constructor, so this cast holds, and the
     * Unit result satisfies the Any? return type.
     */
    override fun invoke(item: CameraSelectorItem) {
        (receiver as PlayerViewModel).onCameraSelectorItemClick(item)
    }
}
