/*
 * Describes the two presenter fields of MainFragmentTabs to the Moxy framework. getPresenterFields
 * hands back one PresenterField per field. For each one, the framework calls providePresenter to
 * build the presenter and then bind to store it in the fragment. Both fields are registered as
 * LOCAL with a null tag.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentTabs$$PresentersBinder extends PresenterBinder<MainFragmentTabs> {
    @Override
    public List<PresenterField<MainFragmentTabs>> getPresenterFields() {
        // Capacity 2 matches the two binders added below; a new presenter field needs its own
        // binder added here.
        List<PresenterField<MainFragmentTabs>> presenterFields = new ArrayList<>(2);

        presenterFields.add(new mPresenterBinder());
        presenterFields.add(new mPresenterPurchaseBinder());

        return presenterFields;
    }

    public class mPresenterBinder extends PresenterField<MainFragmentTabs>
    {
        public mPresenterBinder() {
            // The name string and class must match the field mPresenter in MainFragmentTabs, since
            // bind casts the presenter to this class.
            super("mPresenter", PresenterType.LOCAL, null, MainFragmentPresenter.class);
        }

        @Override
        public void bind(MainFragmentTabs target, MvpPresenter presenter) {
            // This is a direct field write, so the fragment field must stay non-private and in
            // this package.
            target.mPresenter = (MainFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainFragmentTabs delegated) {
            return new MainFragmentPresenter();
        }
    }

    public class mPresenterPurchaseBinder extends PresenterField<MainFragmentTabs>
    {
        public mPresenterPurchaseBinder() {
            super("mPresenterPurchase", PresenterType.LOCAL, null, PurchasePresenter.class);
        }

        @Override
        public void bind(MainFragmentTabs target, MvpPresenter presenter) {
            target.mPresenterPurchase = (PurchasePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainFragmentTabs delegated) {
            return new PurchasePresenter();
        }
    }
}
