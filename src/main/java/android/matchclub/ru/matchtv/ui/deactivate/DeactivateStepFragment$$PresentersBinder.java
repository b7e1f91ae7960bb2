/*
 * Gives Moxy the one presenter field of DeactivateStepFragment: mPresenter, local to this fragment
 * and untagged. It is built as a new DeactivatePresenter and written back by a cast. This
 * presenter is separate from the one bound into DeactivateActivity, so each view receives only its
 * own presenter's results.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class DeactivateStepFragment$$PresentersBinder extends PresenterBinder<DeactivateStepFragment> {
    public class mPresenterBinder extends PresenterField<DeactivateStepFragment>
    {
        public mPresenterBinder()
        {
            super("mPresenter", PresenterType.LOCAL, null, DeactivatePresenter.class);
        }

        @Override
        public void bind(DeactivateStepFragment target, MvpPresenter presenter)
        {
            // The cast relies on the presenter coming from providePresenter, which creates a
            // DeactivatePresenter.
            target.mPresenter = (DeactivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DeactivateStepFragment target)
        {
            return new DeactivatePresenter();
        }
    }

    public DeactivateStepFragment$$PresentersBinder() {
        super();
    }

    @Override
    public List<PresenterField<DeactivateStepFragment>> getPresenterFields() {
        mPresenterBinder binder;
        List<PresenterField<DeactivateStepFragment>> presenters = new ArrayList<>(1);
        binder = new mPresenterBinder();
        presenters.add(binder);
        return presenters;
    }
}
