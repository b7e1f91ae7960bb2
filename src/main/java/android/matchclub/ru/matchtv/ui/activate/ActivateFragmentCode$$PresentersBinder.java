/*
 * Tells the Moxy framework how to supply ActivateFragmentCode's presenter. getPresenterFields
 * returns one field descriptor, which names mPresenter as a LOCAL presenter of class
 * ActivatePresenter, creates a new ActivatePresenter when one is needed, and binds it by writing
 * the fragment's package-visible field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActivateFragmentCode$$PresentersBinder extends PresenterBinder<ActivateFragmentCode> {

    public class mPresenterBinder extends PresenterField<ActivateFragmentCode> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ActivatePresenter.class);
        }

        @Override
        public void bind(ActivateFragmentCode target, MvpPresenter presenter) {
            // The cast holds because this field's presenters come from providePresenter, which
            // only creates ActivatePresenter.
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ActivateFragmentCode target) {
            return new ActivatePresenter();
        }
    }

    @Override
    public List<PresenterField<ActivateFragmentCode>> getPresenterFields() {
        // Sized 1 because the fragment has exactly one @InjectPresenter field.
        List<PresenterField<ActivateFragmentCode>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
