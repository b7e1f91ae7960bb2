/*
 * Supplies the MVP library with the presenter fields of VideoPlayerFragment: one field,
 * mPresenter, which the library fills by calling providePresenter for a new
 * PlayerPPVOnlinePresenter and then bind to assign it to the fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFragment$$PresentersBinder extends PresenterBinder<VideoPlayerFragment> {

	public VideoPlayerFragment$$PresentersBinder()
	{
		super();
	}

	@Override
	public List<PresenterField<VideoPlayerFragment>> getPresenterFields()
	{
		List<PresenterField<VideoPlayerFragment>> presenters = new ArrayList<>(1);

		presenters.add(new mPresenterBinder());

		return presenters;
	}

	public class mPresenterBinder extends PresenterField<VideoPlayerFragment>
	{
		public mPresenterBinder()
		{
			// LOCAL type with the class given here, so the instance belongs to this fragment
			// rather than being shared under a global key.
			super("mPresenter", PresenterType.LOCAL, null /* we don't provide tag id */,
					PlayerPPVOnlinePresenter.class);
		}

		@Override
		public void bind(VideoPlayerFragment target, MvpPresenter presenter)
		{
			// The cast holds for the instance from providePresenter below; a presenter of another
			// class would throw ClassCastException here.
			target.mPresenter = (PlayerPPVOnlinePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(VideoPlayerFragment delegate)
		{
			return new PlayerPPVOnlinePresenter();
		}
	}
}
