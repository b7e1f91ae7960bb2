/*
 * Tells the MVP library how to create and attach the fragment's single presenter.
 * getPresenterFields returns one binder describing mPresenter as a LOCAL presenter with no tag.
 * That binder creates a fresh ActivatePresenter in providePresenter and assigns the presenter it
 * is given in bind.
 */
package android.matchclub.ru.matchtv.ui.purchase_state_dialog;

import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PurchaseStateFragment$$PresentersBinder extends PresenterBinder<PurchaseStateFragment> {

    @Override
    public List<PresenterField<PurchaseStateFragment>> getPresenterFields() {
        // The capacity of 1 matches the single field this binder registers.
        List<PresenterField<PurchaseStateFragment>> presenters = new ArrayList<>(1);

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<PurchaseStateFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ActivatePresenter.class);
        }

        @Override
        public void bind(PurchaseStateFragment target, MvpPresenter presenter) {
            // The binder is a separate class in the same package, so mPresenter must stay
            // non-private for this assignment to compile.
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PurchaseStateFragment target) {
            return new ActivatePresenter();
        }
    }
}
