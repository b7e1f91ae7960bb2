/*
 * Each of the four ValvoroView methods follows the same steps. It builds a command holding the
 * arguments and passes it to mViewCommands.beforeApply, then returns if no view is attached.
 * Otherwise it calls every attached view directly and ends with afterApply.
 */
package android.matchclub.ru.matchtv.ui.valvoro;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.ArrayList;

/**
 * Moxy view-state proxy of ValvoroView: each call is wrapped in a command, kept in the command
 * queue (AddToEndStrategy) and sent to every attached view; a view that attaches later gets the
 * kept commands in order.
 */
public class ValvoroView$$State extends MvpViewState<ValvoroView>
    implements ValvoroView {
  @Override
  public void onStartLoad() {
    OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
    // beforeApply runs before the view check, so the command is queued even with no view attached;
    // that queue is what a later view replays.
    mViewCommands.beforeApply(onStartLoadCommand);

    // With no views attached the method returns here, so afterApply runs only when at least one
    // view was called.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (ValvoroView view : mViews) {
      view.onStartLoad();
    }

    mViewCommands.afterApply(onStartLoadCommand);
  }

  @Override
  public void onStopLoadLoad() {
    OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
    mViewCommands.beforeApply(onStopLoadLoadCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (ValvoroView view : mViews) {
      view.onStopLoadLoad();
    }

    mViewCommands.afterApply(onStopLoadLoadCommand);
  }

  @Override
  public void onLoadData(ArrayList<VitrinaItem> list, boolean isSearch, boolean end) {
    // The command keeps a reference to the list, not a copy, so a later replay sees the list as it
    // is at that time.
    OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(list, isSearch, end);
    mViewCommands.beforeApply(onLoadDataCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (ValvoroView view : mViews) {
      view.onLoadData(list, isSearch, end);
    }

    mViewCommands.afterApply(onLoadDataCommand);
  }

  @Override
  public void onError(ErrorItem item) {
    OnErrorCommand onErrorCommand = new OnErrorCommand(item);
    mViewCommands.beforeApply(onErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (ValvoroView view : mViews) {
      view.onError(item);
    }

    mViewCommands.afterApply(onErrorCommand);
  }

  public class OnStartLoadCommand extends ViewCommand<ValvoroView> {
    OnStartLoadCommand() {
      // The name and strategy class tell the queue how to keep the command; AddToEndStrategy
      // appends every call, so repeated calls are all replayed.
      super("onStartLoad", AddToEndStrategy.class);
    }

    @Override
    public void apply(ValvoroView mvpView) {
      mvpView.onStartLoad();
    }
  }

  public class OnStopLoadLoadCommand extends ViewCommand<ValvoroView> {
    OnStopLoadLoadCommand() {
      super("onStopLoadLoad", AddToEndStrategy.class);
    }

    @Override
    public void apply(ValvoroView mvpView) {
      mvpView.onStopLoadLoad();
    }
  }

  public class OnLoadDataCommand extends ViewCommand<ValvoroView> {
    public final ArrayList<VitrinaItem> list;

    public final boolean isSearch;

    public final boolean end;

    OnLoadDataCommand(ArrayList<VitrinaItem> list, boolean isSearch, boolean end) {
      // All three arguments are stored, so a replay repeats the call exactly.
      super("onLoadData", AddToEndStrategy.class);
      this.list = list;
      this.isSearch = isSearch;
      this.end = end;
    }

    @Override
    public void apply(ValvoroView mvpView) {
      mvpView.onLoadData(list, isSearch, end);
    }
  }

  public class OnErrorCommand extends ViewCommand<ValvoroView> {
    public final ErrorItem item;

    OnErrorCommand(ErrorItem item) {
      super("onError", AddToEndStrategy.class);
      // The error item is kept and shown again to every view that attaches later.
      this.item = item;
    }

    @Override
    public void apply(ValvoroView mvpView) {
      mvpView.onError(item);
    }
  }
}
