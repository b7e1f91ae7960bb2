/*
 * Tells Moxy how to fill the presenter field of ActivateFragmentV2k. getPresenterFields returns a
 * list with one field binder; that binder declares mPresenter as a LOCAL presenter with no tag,
 * makes a new ActivatePresenter whenever Moxy asks for one, and bind writes the presenter Moxy
 * hands back straight into the fragment's public field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActivateFragmentV2k$$PresentersBinder extends PresenterBinder<ActivateFragmentV2k> {
    @Override
    public List<PresenterField<ActivateFragmentV2k>> getPresenterFields() {
        List<PresenterField<ActivateFragmentV2k>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<ActivateFragmentV2k> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ActivatePresenter.class);
        }

        @Override
        public void bind(ActivateFragmentV2k target, MvpPresenter presenter) {
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ActivateFragmentV2k delegated) {
            return new ActivatePresenter();
        }
    }
}
