/*
 * Connects VideoV2Fragment's mPresenter field to Moxy. getPresenterFields returns a one-item list
 * that describes the field as a LOCAL VideoPresenter with no tag. The inner binder creates a new
 * VideoPresenter on request and writes back whichever presenter Moxy passes in.
 */
package android.matchclub.ru.matchtv.ui.video;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoV2Fragment$$PresentersBinder extends PresenterBinder<VideoV2Fragment> {
  @Override
  public List<PresenterField<VideoV2Fragment>> getPresenterFields() {
    List<PresenterField<VideoV2Fragment>> presenters = new ArrayList<>(
        1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  public class mPresenterBinder extends PresenterField<VideoV2Fragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, VideoPresenter.class);
    }

    @Override
    public void bind(VideoV2Fragment target, MvpPresenter presenter) {
      // The cast expects Moxy to pass a VideoPresenter for this field, as providePresenter
      // supplies.
      target.mPresenter = (VideoPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(VideoV2Fragment target) {
      return new VideoPresenter();
    }
  }
}
