/*
 * Tells Moxy how to fill the fragment's one presenter field. getPresenterFields returns a single
 * field descriptor: providePresenter builds a new ProfileSubscribePresenter, and bind writes the
 * presenter Moxy hands back into the fragment's mPresenter.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SubscriptionsFragment$$PresentersBinder extends PresenterBinder<SubscriptionsFragment> {

    public class mPresenterBinder extends PresenterField<SubscriptionsFragment> {
        public mPresenterBinder() {
            // Registers the field by its name, mPresenter, with LOCAL scope, no explicit tag and
            // ProfileSubscribePresenter as the presenter class.
            super("mPresenter", PresenterType.LOCAL, null, ProfileSubscribePresenter.class);
        }

        @Override
        public void bind(SubscriptionsFragment subscriptionsFragment, MvpPresenter presenter) {
            // The cast holds because the presenter Moxy passes in is the one providePresenter
            // built.
            subscriptionsFragment.mPresenter = (ProfileSubscribePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SubscriptionsFragment delegated) {
            return new ProfileSubscribePresenter();
        }
    }

    @Override
    public List<PresenterField<SubscriptionsFragment>> getPresenterFields() {
        List<PresenterField<SubscriptionsFragment>> list = new ArrayList<PresenterField<SubscriptionsFragment>>(1);
        list.add(new mPresenterBinder());
        return list;
    }
}
