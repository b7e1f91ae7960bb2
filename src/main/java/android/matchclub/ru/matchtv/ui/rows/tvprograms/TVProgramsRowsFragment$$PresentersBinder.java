/*
 * Tells the Moxy library how to create and inject the presenter of TVProgramsRowsFragment.
 * getPresenterFields returns a single field binder, which builds a new
 * TVProgramsRowsFragmentPresenter and stores whatever presenter it is handed in the fragment's
 * mPresenter field.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class TVProgramsRowsFragment$$PresentersBinder extends PresenterBinder<TVProgramsRowsFragment> {

    public class mPresenterBinder extends PresenterField<TVProgramsRowsFragment> {
        public mPresenterBinder() {
            // Names the target field mPresenter and registers the presenter as LOCAL, with no
            // explicit tag.
            super("mPresenter", PresenterType.LOCAL, null, TVProgramsRowsFragmentPresenter.class);
        }

        @Override
        public void bind(TVProgramsRowsFragment target, MvpPresenter presenter) {
            // This cast is unchecked, so a presenter of any other class would throw
            // ClassCastException here.
            target.mPresenter = (TVProgramsRowsFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TVProgramsRowsFragment target) {
            // Each call returns a fresh presenter; the fragment never constructs one itself.
            return new TVProgramsRowsFragmentPresenter();
        }
    }

    @Override
    public List<PresenterField<TVProgramsRowsFragment>> getPresenterFields() {
        // The list is sized for the fragment's single presenter field.
        List<PresenterField<TVProgramsRowsFragment>> fields = new ArrayList<>(1);
        fields.add(new mPresenterBinder());
        return fields;
    }
}
