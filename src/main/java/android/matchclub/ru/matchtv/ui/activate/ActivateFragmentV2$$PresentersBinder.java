/*
 * Moxy presenter binder for ActivateFragmentV2: it declares the fragment's one presenter field,
 * mPresenter, supplies a new ActivatePresenter when Moxy asks for one, and writes the instance
 * Moxy hands back into that field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActivateFragmentV2$$PresentersBinder extends PresenterBinder<ActivateFragmentV2> {
    @Override
    public List<PresenterField<ActivateFragmentV2>> getPresenterFields() {
        List<PresenterField<ActivateFragmentV2>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<ActivateFragmentV2> {
        public mPresenterBinder() {
            // The field is registered under the name mPresenter with LOCAL scope and a null third
            // argument.
            super(
                    "mPresenter", PresenterType.LOCAL,
                    null,
                    ActivatePresenter.class
            );
        }

        @Override
        public void bind(ActivateFragmentV2 target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever creates an
            // ActivatePresenter.
            target.mPresenter = (ActivatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ActivateFragmentV2 delegated) {

            return new ActivatePresenter();}
    }
}
