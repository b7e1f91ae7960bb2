/*
 * Tells the Moxy MVP library how to fill DeactivateActivity's mPresenter field. Its single field
 * entry names the field and marks the presenter as local to this view with no tag. It creates a
 * fresh DeactivatePresenter when asked and stores the instance into the activity by a cast.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class DeactivateActivity$$PresentersBinder extends PresenterBinder<DeactivateActivity> {
    public class mPresenterBinder extends PresenterField<DeactivateActivity>
    {
        public mPresenterBinder()
        {
            super("mPresenter", PresenterType.LOCAL, null, DeactivatePresenter.class);
        }

        @Override
        public void bind(DeactivateActivity target, MvpPresenter presenter)
        {
            target.mPresenter = (DeactivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DeactivateActivity target)
        {
            return new DeactivatePresenter();
        }
    }

    public DeactivateActivity$$PresentersBinder() {
        super();
    }

    @Override
    public List<PresenterField<DeactivateActivity>> getPresenterFields() {
        mPresenterBinder binder;
        // The list is sized for the one presenter field and is built anew on each call.
        List<PresenterField<DeactivateActivity>> presenters = new ArrayList<>(1);
        binder = new mPresenterBinder();
        presenters.add(binder);
        return presenters;
    }
}
