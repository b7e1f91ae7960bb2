/*
 * Tells the MVP framework that ChannelsRowsFragment has one presenter field, mPresenter, of type
 * ChannelsRowsFragmentsPresenter. It also says how to create that presenter and how to assign it.
 * The framework reads the list from getPresenterFields, calls providePresenter when it needs a new
 * instance, then calls bind to store it on the fragment.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChannelsRowsFragment$$PresentersBinder extends PresenterBinder<ChannelsRowsFragment> {

    @Override
    public List<PresenterField<ChannelsRowsFragment>> getPresenterFields() {
        List<PresenterField<ChannelsRowsFragment>> presenters = new ArrayList<PresenterField<ChannelsRowsFragment>>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<ChannelsRowsFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ChannelsRowsFragmentsPresenter.class);
        }

        @Override
        public void bind(ChannelsRowsFragment target, MvpPresenter presenter) {
            target.mPresenter = (ChannelsRowsFragmentsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChannelsRowsFragment target) {
            // Creates the presenter with no arguments; its constructor does its own dependency
            // injection.
            return new ChannelsRowsFragmentsPresenter();
        }
    }
}
