/*
 * Binds PlayerViewModel.onMomentSelectorItemClick to a given view model as a two-argument function
 * that takes the clicked moment's index and the MomentsView.Moment itself.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.vellanix.playersdk.atv.widget.MomentsView

internal class MomentSelectorItemClickFunction(viewModel: PlayerViewModel) : FunctionReferenceImpl(
    2,
    viewModel,
    PlayerViewModel::class.java,
    "onMomentSelectorItemClick",
    "onMomentSelectorItemClick\$playersdk_atv_release(ILru/vellanix/playersdk/atv/widget/MomentsView\$Moment;)V",
    0
), Function2<Int, MomentsView.Moment, Any?> {

    /**
     * Arguments pass through in the order the signature string declares: index first, then the
     * moment.
     */
    override fun invoke(index: Int, moment: MomentsView.Moment) {
        (receiver as PlayerViewModel).onMomentSelectorItemClick(index, moment)
    }
}
