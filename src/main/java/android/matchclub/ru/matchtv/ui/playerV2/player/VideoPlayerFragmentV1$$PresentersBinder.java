/*
 * Connects the fragment's mPresenter field to Moxy. getPresenterFields returns one field
 * descriptor. That descriptor names the field "mPresenter", marks it LOCAL with a null tag,
 * creates a new PlayerOnlinePresenter when Moxy asks for one, and bind stores the presenter into
 * the fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragmentV1$$PresentersBinder extends PresenterBinder<VideoPlayerFragmentV1> {
    @Override
    public List<PresenterField<VideoPlayerFragmentV1>> getPresenterFields() {
        // Capacity 1 matches the single @InjectPresenter field declared in the fragment.
        ArrayList<PresenterField<VideoPlayerFragmentV1>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<VideoPlayerFragmentV1> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, PlayerOnlinePresenter.class);
        }

        @Override
        public void bind(VideoPlayerFragmentV1 target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever creates a
            // PlayerOnlinePresenter.
            target.mPresenter = (PlayerOnlinePresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoPlayerFragmentV1 target) {
            return new PlayerOnlinePresenter();
        }
    }
}
