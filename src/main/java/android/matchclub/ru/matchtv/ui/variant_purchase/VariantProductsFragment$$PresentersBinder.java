/*
 * Connects PurchasePresenter to VariantProductsFragment's mPresenterPurchase field for the Moxy
 * MVP library. getPresenterFields returns a list with a single field descriptor. That descriptor's
 * providePresenter creates a new PurchasePresenter, and its bind method casts the presenter and
 * stores it on the fragment.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VariantProductsFragment$$PresentersBinder extends PresenterBinder<VariantProductsFragment> {
    @Override
    public List<PresenterField<VariantProductsFragment>> getPresenterFields() {
        List<PresenterField<VariantProductsFragment>> list = new ArrayList<>(1);
        list.add(new mPresenterPurchaseBinder());
        return list;
    }


    public class mPresenterPurchaseBinder extends PresenterField<VariantProductsFragment> {
        public mPresenterPurchaseBinder() {
            // The arguments are the target field name, the LOCAL presenter type, no custom tag,
            // and the presenter class. The cast in bind and the instance built in providePresenter
            // must both match this class.
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(VariantProductsFragment target, MvpPresenter presenter) {
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VariantProductsFragment delegated) {
            return new PurchasePresenter();
        }
    }

}
