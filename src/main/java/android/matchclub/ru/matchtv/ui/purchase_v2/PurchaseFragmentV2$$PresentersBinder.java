/*
 * Tells the Moxy MVP library how to give PurchaseFragmentV2 its presenter. getPresenterFields
 * returns a single field descriptor, and that descriptor builds a PurchasePresenter and writes it
 * into the fragment's mPresenterPurchase field.
 */
package android.matchclub.ru.matchtv.ui.purchase_v2;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragmentV2$$PresentersBinder extends PresenterBinder<PurchaseFragmentV2> {
    @Override
    public List<PresenterField<PurchaseFragmentV2>> getPresenterFields() {
        List<PresenterField<PurchaseFragmentV2>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterPurchaseBinder());
        return presenters;
    }



    public class mPresenterPurchaseBinder extends PresenterField<PurchaseFragmentV2> {
        public mPresenterPurchaseBinder() {
            // The field is registered as LOCAL with a null tag under the name mPresenterPurchase.
            // providePresenter creates a new PurchasePresenter each time the library asks for one
            // and ignores the fragment passed in.
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(PurchaseFragmentV2 target, MvpPresenter presenter) {
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PurchaseFragmentV2 delegated) {
            return new PurchasePresenter();
        }
    }
}
