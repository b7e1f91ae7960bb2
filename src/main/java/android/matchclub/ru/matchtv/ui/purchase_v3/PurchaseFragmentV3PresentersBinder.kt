/*
 * Tells Moxy how to create and attach the presenter of PurchaseFragmentV3: one LOCAL presenter
 * field named mPresenterPurchase, of type PurchasePresenter.
 */
package android.matchclub.ru.matchtv.ui.purchase_v3

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PurchaseFragmentV3$$PresentersBinder` : PresenterBinder<PurchaseFragmentV3>() {
    override fun getPresenterFields(): MutableList<PresenterField<PurchaseFragmentV3?>?> {
        val presenters: MutableList<PresenterField<PurchaseFragmentV3?>?> =
            ArrayList<PresenterField<PurchaseFragmentV3?>?>(1)


        // providePresenter builds a new PurchasePresenter, and bind writes it into the fragment's
        // field, which onCreateView and onViewCreated then use.
        class mPresenterPurchaseBinder :
            PresenterField<PurchaseFragmentV3?>(
                "mPresenterPurchase",
                PresenterType.LOCAL,
                null,
                PurchasePresenter::class.java
            ) {
            override fun bind(target: PurchaseFragmentV3?, presenter: MvpPresenter<*>?) {
                target!!.mPresenterPurchase = presenter as PurchasePresenter?
            }

            override fun providePresenter(delegated: PurchaseFragmentV3?): MvpPresenter<*> {
                return PurchasePresenter()
            }
        }

        presenters.add(mPresenterPurchaseBinder())
        return presenters
    }
}
