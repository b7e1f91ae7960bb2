/*
 * Tells the MVP framework how to fill VideoV1Fragment's single presenter field. mPresenter is
 * registered as a LOCAL presenter of class VideoPresenter, created with its no-argument
 * constructor and assigned by a direct cast.
 */
package android.matchclub.ru.matchtv.ui.video;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoV1Fragment$$PresentersBinder extends PresenterBinder<VideoV1Fragment> {
  @Override
  public List<PresenterField<VideoV1Fragment>> getPresenterFields() {
    ArrayList<PresenterField<VideoV1Fragment>> presenters = new ArrayList<>(1);

    presenters.add(new mPresenterBinder());

    return presenters;
  }

  public class mPresenterBinder extends PresenterField<VideoV1Fragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, VideoPresenter.class);
    }

    @Override
    public void bind(VideoV1Fragment target, MvpPresenter presenter) {
      target.mPresenter = (VideoPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(VideoV1Fragment delegated) {
      // The no-argument constructor injects its own dependencies through the application
      // component, so nothing needs to be passed here.
      return new VideoPresenter();
    }
  }
}
