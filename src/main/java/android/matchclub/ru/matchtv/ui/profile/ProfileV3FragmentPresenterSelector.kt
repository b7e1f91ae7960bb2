/*
 * Chooses the presenter for each profile list row, sending Empty items to a spacer or placeholder
 * presenter by their type code and every other item to the product card presenter.
 */
package android.matchclub.ru.matchtv.ui.profile

import android.matchclub.ru.matchtv.rest.model.Empty
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyLineBigPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyLineSmallLeftPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.NoPurchasedSubscriptionPresenter
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductListProfilePresenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class ProfileV3FragmentPresenterSelector(private val emptyBigPresenter: EmptyLineBigPresenter,
                                         private val emptySmallPresenter: EmptyLineSmallLeftPresenter,
                                         private val noPurchasedPresenter: NoPurchasedSubscriptionPresenter,
                                         private val productCardPresenter: ProductListProfilePresenter) : PresenterSelector() {

    override fun getPresenter(item: Any?): Presenter {
        return if (item is Empty) {
            // Any type code outside 0 to 2 falls through to the big spacer, so an unknown code
            // still renders as a spacer.
            val empty = item as Empty?

            // 0: big spacer, 1: small spacer, 2: no purchased subscriptions placeholder
            when (empty?.type) {
                0 -> emptyBigPresenter
                1 -> emptySmallPresenter
                2 -> noPurchasedPresenter
                else -> emptyBigPresenter

            }

        } else {
            // A null item is not an Empty, so it lands here too and gets the product card
            // presenter.
            productCardPresenter
        }
    }

}
