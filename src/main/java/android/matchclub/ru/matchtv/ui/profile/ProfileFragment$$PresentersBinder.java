/*
 * Tells the Moxy presenter machinery which presenter fields ProfileFragment has and how to fill
 * them. getPresenterFields returns two field binders, one for the ProfilePresenter field and one
 * for the SubscribePresenter field. For each binder the framework calls providePresenter to obtain
 * an instance and bind to write it into the fragment.
 */
package android.matchclub.ru.matchtv.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment$$PresentersBinder extends PresenterBinder<ProfileFragment>
{
	@Override
	public List<PresenterField<ProfileFragment>> getPresenterFields()
	{
		// Capacity 2 matches the two binders added below.
		List<PresenterField<ProfileFragment>> presenters = new ArrayList<PresenterField<ProfileFragment>>(2);
		presenters.add(new mPresenterBinder());
		presenters.add(new sPresenterBinder());
		return presenters;
	}

	public class mPresenterBinder extends PresenterField<ProfileFragment>
	{
		public mPresenterBinder()
		{
			// Uses the field name as tag, LOCAL scope and no presenter id; each providePresenter
			// call builds a fresh ProfilePresenter.
			super("mPresenter", PresenterType.LOCAL, null, ProfilePresenter.class);
		}

		@Override
		public void bind(ProfileFragment target, MvpPresenter presenter)
		{
			// The cast relies on the presenter having come from this binder's providePresenter.
			target.mPresenter = (ProfilePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(ProfileFragment delegated)
		{
			return new ProfilePresenter();
		}
	}

	public class sPresenterBinder extends PresenterField<ProfileFragment>
	{
		public sPresenterBinder()
		{
			// Same setup as the other binder, for the SubscribePresenter field.
			super("sPresenter", PresenterType.LOCAL, null, SubscribePresenter.class);
		}

		@Override
		public void bind(ProfileFragment target, MvpPresenter presenter)
		{
			target.sPresenter = (SubscribePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(ProfileFragment delegated)
		{
			return new SubscribePresenter();
		}
	}
}
