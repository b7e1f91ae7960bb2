/*
 * Moxy binder for MyPpvFragment's single presenter field. getPresenterFields returns one
 * descriptor that marks mPresenter as a LOCAL presenter with no tag, builds a new
 * ProfilePpvPresenter whenever Moxy asks for one, and writes the presenter Moxy hands back into
 * the fragment's field.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MyPpvFragment$$PresentersBinder extends PresenterBinder<MyPpvFragment>
{
	@Override
	public List<PresenterField<MyPpvFragment>> getPresenterFields()
	{
		List<PresenterField<MyPpvFragment>> list = new ArrayList<>(1);
		list.add(new mPresenterBinder());
		return list;
	}
	public class mPresenterBinder extends PresenterField<MyPpvFragment>
	{
		public mPresenterBinder() {
			super(
				"mPresenter", PresenterType.LOCAL,
				null,
				ProfilePpvPresenter.class
			);
		}

		@Override
		public void bind(MyPpvFragment target, MvpPresenter presenter)
		{
			target.mPresenter = (ProfilePpvPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(MyPpvFragment delegate)
		{
			return new ProfilePpvPresenter();
		}
	};
}
