/*
 * Tells Moxy how to create and attach the presenter for the mPresenter field of
 * ProfileRowsFragment. getPresenterFields returns a list with exactly one entry. That entry
 * registers a LOCAL presenter with a null tag. Its providePresenter builds a new
 * ProfileRowsFragmentsPresenter, and bind casts the presenter into target.mPresenter.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileRowsFragment$$PresentersBinder extends PresenterBinder<android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment> {
    @Override
    public List<PresenterField<android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment>> getPresenterFields() {
        List<PresenterField<android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment> {
        public mPresenterBinder() {
            // The field name, presenter type, null tag and presenter class are what Moxy uses to
            // look up or create this presenter.
            super("mPresenter", PresenterType.LOCAL, null, ProfileRowsFragmentsPresenter.class);
        }

        @Override
        public void bind(android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if Moxy ever supplies a presenter of another
            // class.
            target.mPresenter = (ProfileRowsFragmentsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment delegated) {
            // The presenter's constructor injects its own dependencies, so no setup is needed
            // here.
            return new ProfileRowsFragmentsPresenter();
        }
    }
}
