/*
 * Tells the Moxy MVP library how to create and attach the presenter of TranslationsV2Fragment. It
 * declares one presenter field, mPresenter, which receives a locally scoped
 * TVProgramsRowsFragmentPresenter.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class TranslationsV2Fragment$$PresentersBinder extends PresenterBinder<TranslationsV2Fragment> {

    @Override
    public List<PresenterField<TranslationsV2Fragment>> getPresenterFields() {
        // The list is sized for the one presenter field this fragment declares.
        List<PresenterField<TranslationsV2Fragment>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }



    public class mPresenterBinder extends PresenterField<TranslationsV2Fragment> {
        public mPresenterBinder() {
            // The field is tagged "mPresenter" and uses LOCAL scope with a null presenter id.
            super("mPresenter", PresenterType.LOCAL, null, TVProgramsRowsFragmentPresenter.class
            );
        }

        @Override
        public void bind(TranslationsV2Fragment target, MvpPresenter presenter) {
            // Writes straight into the fragment's package-private field, so that field must stay
            // non-private and of this type.
            target.mPresenter = (TVProgramsRowsFragmentPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TranslationsV2Fragment target) {
            // Builds a fresh presenter with no arguments each time the library asks for one.
            return new TVProgramsRowsFragmentPresenter(
            );
        }
    }

}
