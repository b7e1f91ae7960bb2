/*
 * Tells Moxy how to fill NavMenuFragment's presenter field. getPresenterFields returns one
 * descriptor for mPresenter. Its providePresenter builds a fresh NavMenuPresenter, and its bind
 * stores the presenter the library hands back in the fragment. The field is LOCAL with no tag, so
 * the presenter belongs to that one fragment.
 */
package android.matchclub.ru.matchtv.ui.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class NavMenuFragment$$PresentersBinder extends PresenterBinder<NavMenuFragment> {
    @Override
    public List<PresenterField<NavMenuFragment>> getPresenterFields() {
        List presenters = new ArrayList(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }


    public class mPresenterBinder extends PresenterField<NavMenuFragment> {
        public mPresenterBinder() {
            // The arguments are the field name, the LOCAL type, a null tag and the presenter
            // class.
            super("mPresenter", PresenterType.LOCAL, null, NavMenuPresenter.class);
        }

        @Override
        public void bind(NavMenuFragment target, MvpPresenter presenter) {
            target.mPresenter = (NavMenuPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NavMenuFragment delegated) {
            return new NavMenuPresenter();
        }
    }
}
