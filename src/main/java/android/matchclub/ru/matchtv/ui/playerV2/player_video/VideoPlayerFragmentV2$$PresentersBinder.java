/*
 * Moxy's PresenterBinder for VideoPlayerFragmentV2 gives the library one field descriptor for
 * mPresenter. When asked, it creates a new VideoPlayerPresenter, and it assigns whatever presenter
 * instance the library hands back to that field on the fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragmentV2$$PresentersBinder extends PresenterBinder<VideoPlayerFragmentV2> {
  @Override public List<PresenterField<VideoPlayerFragmentV2>> getPresenterFields() {
    List<PresenterField<VideoPlayerFragmentV2>> presenters = new ArrayList<PresenterField<VideoPlayerFragmentV2>>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Identifies the target by field name "mPresenter", with LOCAL presenter type, a null tag and
   * VideoPlayerPresenter as the presenter class.
   */
  public class mPresenterBinder extends PresenterField<VideoPlayerFragmentV2> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, VideoPlayerPresenter.class);
    }

    @Override
    public void bind(VideoPlayerFragmentV2 target, MvpPresenter presenter) {
      // The cast relies on providePresenter being the only source of presenters for this field.
      target.mPresenter = (VideoPlayerPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(VideoPlayerFragmentV2 target) {
      return new VideoPlayerPresenter();
    }
  }
}
