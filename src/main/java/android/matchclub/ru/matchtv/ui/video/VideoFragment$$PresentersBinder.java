/*
 * Moxy binder that tells the delegate VideoFragment has one presenter field, mPresenter. It
 * creates a new VideoPresenter when asked for one and casts a bound presenter back into the field.
 */
package android.matchclub.ru.matchtv.ui.video;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment$$PresentersBinder extends PresenterBinder<VideoFragment> {

    @Override
    public List<PresenterField<VideoFragment>> getPresenterFields() {
        // The capacity of 1 matches the single presenter field.
        List<PresenterField<VideoFragment>> presenters = new ArrayList<PresenterField<VideoFragment>>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }


    public class mPresenterBinder extends PresenterField<VideoFragment> {
        public mPresenterBinder() {
            // LOCAL with a null tag ties the presenter to this fragment rather than sharing it
            // under a global tag.
            super("mPresenter", PresenterType.LOCAL, null, VideoPresenter.class);
        }

        @Override
        public void bind(VideoFragment target, MvpPresenter presenter) {
            // The cast holds as long as providePresenter below returns a VideoPresenter.
            target.mPresenter = (VideoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoFragment delegated) {
            // Moxy calls this when it has no existing presenter for the field, and each call
            // builds a new one.
            return new VideoPresenter();

        }

    }

}
