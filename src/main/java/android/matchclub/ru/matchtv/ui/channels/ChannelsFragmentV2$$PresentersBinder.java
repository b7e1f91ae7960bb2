/*
 * Moxy binding for ChannelsFragmentV2: getPresenterFields returns one field descriptor, which
 * creates a new ChannelsRowPresenter on request and writes it into the fragment's mPresenter
 * field.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragmentV2$$PresentersBinder extends PresenterBinder<ChannelsFragmentV2> {

    @Override
    public List<PresenterField<ChannelsFragmentV2>> getPresenterFields() {
        List<PresenterField<ChannelsFragmentV2>> list = new ArrayList<>(1);

        list.add(new mPresenterBinder());

        return list;
    }


    public class mPresenterBinder extends PresenterField<ChannelsFragmentV2> {

        public mPresenterBinder() {
            // Registers the field under the tag mPresenter as a LOCAL presenter of class
            // ChannelsRowPresenter.
            super("mPresenter", PresenterType.LOCAL, null, ChannelsRowPresenter.class);
        }


        @Override
        public void bind(ChannelsFragmentV2 target, MvpPresenter presenter) {
            // The cast expects the presenter that providePresenter built for this field.
            target.mPresenter = (ChannelsRowPresenter) presenter;

        }


        @Override
        public MvpPresenter<?> providePresenter(ChannelsFragmentV2 delegate) {
            return new ChannelsRowPresenter();
        }
    }
}
