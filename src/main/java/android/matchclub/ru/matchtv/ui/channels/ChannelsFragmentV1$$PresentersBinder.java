/*
 * Tells Moxy that ChannelsFragmentV1 has one presenter field, mPresenter, of LOCAL type with a
 * null tag and class ChannelsRowPresenter. providePresenter builds a new ChannelsRowPresenter, and
 * bind casts the presenter it receives and stores it in the fragment's field.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragmentV1$$PresentersBinder extends PresenterBinder<ChannelsFragmentV1> {

    public List<PresenterField<ChannelsFragmentV1>> getPresenterFields() {
        ArrayList list = new ArrayList(1);
        list.add(new mPresenterBinder());
        return list;
    }
    public class mPresenterBinder extends PresenterField<ChannelsFragmentV1> {
        public mPresenterBinder() {
            // The field name, type, tag and class here must match the @InjectPresenter field,
            // because the cast in bind relies on this class.
            super("mPresenter", PresenterType.LOCAL,null, ChannelsRowPresenter.class);
        }


        public void bind(ChannelsFragmentV1 object, MvpPresenter presenter) {
            object.mPresenter = (ChannelsRowPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(ChannelsFragmentV1 delegated) {
            return new ChannelsRowPresenter();
        }

    }

}
