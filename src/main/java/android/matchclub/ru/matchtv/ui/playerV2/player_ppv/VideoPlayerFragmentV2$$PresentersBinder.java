/*
 * Tells the MVP library how to fill the fragment's single presenter field. getPresenterFields
 * returns one PresenterField. That field names "mPresenter", is LOCAL with a null tag, builds a
 * new PlayerPPVOnlinePresenter on request, and writes whatever presenter the library hands back
 * into the target fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragmentV2$$PresentersBinder extends PresenterBinder<VideoPlayerFragmentV2> {

    @Override
    public List<PresenterField<VideoPlayerFragmentV2>> getPresenterFields() {
        List<PresenterField<VideoPlayerFragmentV2>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new mPresenterBinder());

        return presenterFields;
    }

    public class mPresenterBinder extends PresenterField<VideoPlayerFragmentV2> {
        public  mPresenterBinder() {
            // The class given here must agree with the cast in bind, or bind throws
            // ClassCastException.
            super("mPresenter", PresenterType.LOCAL, null, PlayerPPVOnlinePresenter.class);

        }

        @Override
        public void bind(VideoPlayerFragmentV2 target, MvpPresenter presenter) {
            target.mPresenter = (PlayerPPVOnlinePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoPlayerFragmentV2 delegated) {
            // Each call builds a new presenter; the delegated fragment is not used.
            return new PlayerPPVOnlinePresenter();
        }
    }

}
