/*
 * Registers the fragment's single Moxy presenter field: getPresenterFields returns one binder that
 * creates a new PurchasePresenter for the LOCAL field mPresenterPurchase and writes it straight
 * into the fragment, so that field must stay reachable from this package.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VariantProductsFragmentV1$$PresentersBinder extends PresenterBinder<VariantProductsFragmentV1> {

    @Override
    public List<PresenterField<VariantProductsFragmentV1>> getPresenterFields() {
        // Capacity 1 matches the one binder added below.
        List<PresenterField<VariantProductsFragmentV1>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterPurchaseBinder());
        return presenters;
    }

    public class mPresenterPurchaseBinder extends PresenterField<VariantProductsFragmentV1> {
        public mPresenterPurchaseBinder() {
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(VariantProductsFragmentV1 target, MvpPresenter presenter) {
            // The raw MvpPresenter is cast, so a presenter of any other class here would throw
            // ClassCastException.
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VariantProductsFragmentV1 target) {
            return new PurchasePresenter();
        }
    }
}
