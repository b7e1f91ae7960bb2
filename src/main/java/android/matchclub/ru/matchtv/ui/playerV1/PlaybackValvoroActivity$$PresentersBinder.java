/*
 * Tells Moxy how to create and attach the presenter for PlaybackValvoroActivity.
 * getPresenterFields returns a single PresenterField that describes the mPresenter field. Its
 * providePresenter makes a new VideoPlayerValvoroPresenter, and its bind casts the presenter Moxy
 * supplies and stores it in that field.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PlaybackValvoroActivity$$PresentersBinder extends PresenterBinder<android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity> {

    public class mPresenterBinder extends PresenterField<android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity> {
        public mPresenterBinder() {
            // The field name, LOCAL type, null tag and presenter class describe the mPresenter
            // field to Moxy.
            super("mPresenter", PresenterType.LOCAL, null, VideoPlayerValvoroPresenter.class);
        }

        @Override
        public void bind(android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity target, MvpPresenter presenter) {
            // The cast works only because providePresenter creates this same class; mPresenter
            // must stay visible within the package for this assignment to compile.
            target.mPresenter = (VideoPlayerValvoroPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity delegate) {
            return new VideoPlayerValvoroPresenter();
        }
    }

    @Override
    public List<PresenterField<android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity>> getPresenterFields() {
        // A new list is built on each call, sized for its single entry.
        List<PresenterField<android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
