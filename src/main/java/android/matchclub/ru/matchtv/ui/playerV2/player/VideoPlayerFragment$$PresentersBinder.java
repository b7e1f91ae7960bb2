/*
 * Binds a PlayerOnlinePresenter into VideoPlayerFragment's mPresenter field for the
 * com.arellomobile.mvp library. The binder reports one presenter field, and that field both builds
 * the presenter and assigns it back into the fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragment$$PresentersBinder extends PresenterBinder<VideoPlayerFragment> {
    @Override
    public List<PresenterField<VideoPlayerFragment>> getPresenterFields() {
        ArrayList<PresenterField<VideoPlayerFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<VideoPlayerFragment> {
        public mPresenterBinder() {
            // The field is registered by the name mPresenter with LOCAL presenter type and the
            // PlayerOnlinePresenter class.
            super("mPresenter", PresenterType.LOCAL, null, PlayerOnlinePresenter.class);
        }

        @Override
        public void bind(VideoPlayerFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever builds a
            // PlayerOnlinePresenter.
            target.mPresenter = (PlayerOnlinePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoPlayerFragment target) {
            // Builds the presenter without reading anything from the target fragment.
            return new PlayerOnlinePresenter();
        }
    }
}
