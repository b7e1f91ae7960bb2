/*
 * Tells the Moxy library how to fill the fragment's mPresenter field. getPresenterFields returns
 * one field descriptor: its providePresenter makes a new VideoRowsFragmentPresenter, and its bind
 * writes the presenter that the library hands back into the fragment.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoRowsFragment$$PresentersBinder extends PresenterBinder<VideoRowsFragment> {
    @Override
    public List<PresenterField<VideoRowsFragment>> getPresenterFields() {
        ArrayList<PresenterField<VideoRowsFragment>> arrayList = new ArrayList(1);
        arrayList.add(new mPresenterBinder());
        return arrayList;
    }

    public class mPresenterBinder extends PresenterField<VideoRowsFragment> {
        public mPresenterBinder() {
            // The descriptor is keyed by the field name mPresenter, has LOCAL presenter type and a
            // null third argument, and names the presenter class that Moxy works with.
            super("mPresenter", PresenterType.LOCAL, null, VideoRowsFragmentPresenter.class);
        }

        @Override
        public void bind(VideoRowsFragment videoRowsFragment, MvpPresenter mvpPresenter) {
            // The cast holds for presenters made by providePresenter below, which only creates
            // VideoRowsFragmentPresenter.
            videoRowsFragment.mPresenter = (VideoRowsFragmentPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoRowsFragment videoRowsFragment) {
            return new VideoRowsFragmentPresenter();
        }
    }
}
