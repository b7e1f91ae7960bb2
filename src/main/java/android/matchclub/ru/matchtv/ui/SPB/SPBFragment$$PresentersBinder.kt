/*
 * Supplies the MVP library with the one presenter field of SPBFragment: its name, a local scope
 * with no tag, and the PurchasePresenter class. The library asks providePresenter for a new
 * instance and then hands it to bind.
 */
package android.matchclub.ru.matchtv.ui.SPB

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SPBFragment$$PresentersBinder` : PresenterBinder<SPBFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SPBFragment>> =
        mutableListOf<PresenterField<SPBFragment>>().apply { add(mPresenterPurchaseBinder()) }

    inner class mPresenterPurchaseBinder : PresenterField<SPBFragment>(
            "mPresenterPurchase",
            PresenterType.LOCAL,
            null,
            PurchasePresenter::class.java
            ) {

        /**
         * The cast matches the type declared in the constructor, and a null presenter is written
         * through as null.
         */
        override fun bind(fragment: SPBFragment, presenter: MvpPresenter<*>?) {
            fragment.mPresenterPurchase = presenter as PurchasePresenter?
        }

        override fun providePresenter(fragment: SPBFragment): MvpPresenter<*> {
            return PurchasePresenter()
        }
    }
}
