/*
 * Tells the MVP library how to create and attach the fragment's single presenter.
 * getPresenterFields returns one binder for mPresenter. The library builds a new
 * TranslationsPresenter through providePresenter and assigns it to the fragment through bind.
 */
package android.matchclub.ru.matchtv.ui.translations;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class TranslationsFragment$$PresentersBinder extends PresenterBinder<TranslationsFragment> {

    @Override
    public List<PresenterField<TranslationsFragment>> getPresenterFields() {
        ArrayList<PresenterField<TranslationsFragment>> presenters = new ArrayList<>(1);

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<TranslationsFragment> {
        public mPresenterBinder() {
            // The field is registered by name with LOCAL type and a null tag, and the class
            // argument is the presenter type that bind later casts to.
            super("mPresenter", PresenterType.LOCAL, null, TranslationsPresenter.class);
        }

        @Override
        public void bind(TranslationsFragment target, MvpPresenter presenter) {
            target.mPresenter = (TranslationsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TranslationsFragment target) {
            return new TranslationsPresenter();
        }
    }
}
