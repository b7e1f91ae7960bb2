/*
 * Moxy's PresenterBinder for VideoPlayerFragment tells the MVP library how to fill the fragment's
 * mPresenter field. getPresenterFields returns a list with a single field descriptor. That
 * descriptor's providePresenter builds a fresh VideoPlayerPresenter, and its bind writes whatever
 * presenter the library hands back into the target fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragment$$PresentersBinder extends PresenterBinder<VideoPlayerFragment> {
  @Override public List<PresenterField<VideoPlayerFragment>> getPresenterFields() {
    List<PresenterField<VideoPlayerFragment>> presenters = new ArrayList<PresenterField<VideoPlayerFragment>>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Describes the field by its name "mPresenter", with LOCAL presenter type, no explicit tag and
   * VideoPlayerPresenter as its class. The library uses this to decide when to call
   * providePresenter and bind.
   */
  public class mPresenterBinder extends PresenterField<VideoPlayerFragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, VideoPlayerPresenter.class);
    }

    @Override
    public void bind(VideoPlayerFragment target, MvpPresenter presenter) {
      // The cast holds because providePresenter below is the only source of presenters for this
      // descriptor.
      target.mPresenter = (VideoPlayerPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(VideoPlayerFragment target) {
      return new VideoPlayerPresenter();
    }
  }
}
