/*
 * Connects SearchFragment to its presenter for the MVP library. getPresenterFields returns one
 * field description, which marks mPresenter as a LOCAL presenter with no tag. It builds a new
 * SearchFragmentPresenter each time providePresenter is called, and writes the presenter into the
 * fragment's field through bind.
 */
package android.matchclub.ru.matchtv.ui.search;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment$$PresentersBinder extends PresenterBinder<SearchFragment> {

    public class mPresenterBinder extends PresenterField<SearchFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, SearchFragmentPresenter.class);
        }

        @Override
        public void bind(SearchFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates SearchFragmentPresenter
            // instances.
            target.mPresenter = (SearchFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SearchFragment delegated) {
            SearchFragmentPresenter presenter = new SearchFragmentPresenter();
            return presenter;
        }
    }

    @Override
    public List<PresenterField<SearchFragment>> getPresenterFields() {
        // Capacity 1 matches the single presenter field the fragment declares.
        List<PresenterField<SearchFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
