/*
 * Gives the MVP library the one presenter of ScheduleRowFragment: getPresenterFields returns a
 * single field descriptor, whose providePresenter builds a new ScheduleRowPresenter and whose bind
 * stores it in the fragment's mPresenter.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ScheduleRowFragment's presenter fields so Moxy can create presenters and assign them.
 */
public class ScheduleRowFragment$$PresentersBinder extends PresenterBinder<ScheduleRowFragment> {
  @Override
  public List<PresenterField<ScheduleRowFragment>> getPresenterFields() {
    List<PresenterField<ScheduleRowFragment>> list = new ArrayList<>(1);

    list.add(new mPresenterBinder());return list;
  }

  public class mPresenterBinder extends PresenterField<ScheduleRowFragment> {
    public mPresenterBinder() {
      // "mPresenter" names the fragment field that bind fills, and ScheduleRowPresenter is the
      // class of presenter this field holds.
      super("mPresenter", PresenterType.LOCAL, null, ScheduleRowPresenter.class);
    }

    @Override
    public void bind(ScheduleRowFragment target, MvpPresenter presenter) {
      // The cast matches what providePresenter returns; a presenter of another class here would
      // throw ClassCastException.
      target.mPresenter = (ScheduleRowPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ScheduleRowFragment delegated) {
      return new ScheduleRowPresenter();
    }
  }
}
