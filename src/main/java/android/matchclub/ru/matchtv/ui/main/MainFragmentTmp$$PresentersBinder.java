/*
 * Generated Moxy binder for MainFragmentTmp that lists its two presenter fields, mPresenter and
 * mPresenterPurchase. Each comes with a factory that creates a fresh presenter and a bind step
 * that assigns it into the fragment. The framework creates each presenter through
 * providePresenter, then stores it through bind.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentTmp$$PresentersBinder extends PresenterBinder<MainFragmentTmp> {
    @Override
    public List<PresenterField<MainFragmentTmp>> getPresenterFields() {
        // Holds exactly the two descriptors added next.
        List<PresenterField<MainFragmentTmp>> presenterFields = new ArrayList<>(2);

        presenterFields.add(new mPresenterBinder());
        presenterFields.add(new mPresenterPurchaseBinder());

        return presenterFields;
    }

    public class mPresenterBinder extends PresenterField<MainFragmentTmp>
    {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, MainFragmentPresenter.class);
        }

        @Override
        public void bind(MainFragmentTmp target, MvpPresenter presenter) {
            target.mPresenter = (MainFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainFragmentTmp delegated) {
            return new MainFragmentPresenter();
        }
    }

    public class mPresenterPurchaseBinder extends PresenterField<MainFragmentTmp>
    {
        public mPresenterPurchaseBinder() {
            // LOCAL type with no tag; the field name and class here must agree with the fragment's
            // declaration, or the cast in bind fails.
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(MainFragmentTmp target, MvpPresenter presenter) {
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainFragmentTmp delegated) {
            // Each call returns a new PurchasePresenter; no state is carried over from earlier
            // instances.
            return new PurchasePresenter();
        }
    }
}
