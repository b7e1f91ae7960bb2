/*
 * Forwards each ChannelsRowsView callback from a presenter to the views currently attached to this
 * Moxy view state. Each interface method wraps its arguments in a matching ViewCommand subclass
 * and passes it to mViewCommands.beforeApply. It then calls the same method on each view in mViews
 * and finally passes the command to afterApply. Every command is built with SkipStrategy, which
 * under Moxy keeps nothing in the command queue, so a view that attaches later has none of these
 * calls replayed. The views set and the command queue are both inherited from MvpViewState and are
 * shared by every method here.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

/**
 * Implements ChannelsRowsView, so a presenter can call it exactly like a real view. Each call is
 * relayed to the attached views through the inherited mViews set. Each interface method pairs with
 * a public inner command class that can re-issue the same call on a single view.
 */
public class ChannelsRowsView$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> implements android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView {


  /**
   * Every method below follows this pattern. The command is created and handed to beforeApply
   * first, even when no view is attached, so the strategy sees the call whether or not anyone is
   * listening.
   */
  @Override
  public void onStartLoad() {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnStartLoadCommand onStartLoadCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnStartLoadCommand();
    // With SkipStrategy this step stores nothing. A strategy that enqueued commands here would
    // make the call replay to views that attach later.
    mViewCommands.beforeApply(onStartLoadCommand);

    // With no attached view there is nothing to deliver. Returning here also skips afterApply, so
    // the strategy hears that a command was applied only when at least one view actually received
    // it.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    // The views are called directly rather than through the command's apply, in the iteration
    // order of mViews.
    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onStartLoad();
    }

    // Runs only after every view has been called. If a view throws, the loop stops and this line
    // is never reached.
    mViewCommands.afterApply(onStartLoadCommand);
  }

  /**
   * Captures a no-argument onStartLoad call so that it can be applied to a view again. It is an
   * inner class, not a static one, so each instance keeps a reference to the enclosing state
   * object.
   */
  public class OnStartLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    OnStartLoadCommand() {
      // The tag string matches the interface method name, and SkipStrategy matches the
      // interface-level annotation, so this command is handled the same way as every other command
      // in this class.
      super("onStartLoad", SkipStrategy.class);
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      // Re-issues the call on one view. The onStartLoad method above does not use it and calls the
      // views directly.
      view.onStartLoad();
    }
  }

  /**
   * Delivers one batch of OnAirItem rows together with the reload flag. Both arguments go
   * unchanged into the command and to each view.
   */
  @Override
  public void onLoadData(ArrayList<OnAirItem> result, boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadDataCommand onLoadDataCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadDataCommand(result, reload
    );
    mViewCommands.beforeApply(onLoadDataCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadData(result, reload);
    }

    mViewCommands.afterApply(onLoadDataCommand);
  }

  public class OnLoadDataCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    /**
     * Holds the caller's list reference, not a copy, so any later change the caller makes to the
     * list is visible through this command.
     */
    public final ArrayList<OnAirItem> result;
    public final boolean reload;

    OnLoadDataCommand(ArrayList<OnAirItem> result, boolean reload) {
      super("onLoadData", SkipStrategy.class);
      this.result = result;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadData(result, reload);
    }
  }

  /**
   * The name is kept as declared in ChannelsRowsView. Nothing here checks that onStartLoad came
   * first; each call is forwarded on its own.
   */
  @Override
  public void onStopLoadLoad() {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnStopLoadLoadCommand onStopLoadLoadCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnStopLoadLoadCommand();
    mViewCommands.beforeApply(onStopLoadLoadCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onStopLoadLoad();
    }

    mViewCommands.afterApply(onStopLoadLoadCommand);
  }

  public class OnStopLoadLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    OnStopLoadLoadCommand() {
      super("onStopLoadLoad", SkipStrategy.class);
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onStopLoadLoad();
    }
  }

  /**
   * Forwards the ErrorItem exactly as given. There is no null check, so a null error reaches every
   * view untouched.
   */
  @Override
  public void onError(ErrorItem error) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnErrorCommand onErrorCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnErrorCommand(error);
    mViewCommands.beforeApply(onErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onError(error);
    }

    mViewCommands.afterApply(onErrorCommand);
  }

  public class OnErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    /**
     * Holds the same ErrorItem reference that was passed to onError.
     */
    public final ErrorItem error;

    OnErrorCommand(ErrorItem error) {
      super("onError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onError(error);
    }
  }

  /**
   * Unlike onError, this call carries no ErrorItem, so the command class below holds no state.
   */
  @Override
  public void onNetworkError() {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnNetworkErrorCommand onNetworkErrorCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnNetworkErrorCommand();
    mViewCommands.beforeApply(onNetworkErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onNetworkError();
    }

    mViewCommands.afterApply(onNetworkErrorCommand);
  }

  public class OnNetworkErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    OnNetworkErrorCommand() {
      super("onNetworkError", SkipStrategy.class);
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onNetworkError();
    }
  }

  /**
   * The order result, end, count, reload is kept exactly the same in the constructor, the fields
   * and apply. Swapping the two booleans end and reload in any one of them would still compile and
   * would silently exchange their meanings.
   */
  @Override
  public void onLoadTodayPPV(ArrayList<OnAirSchedule> result,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadTodayPPVCommand onLoadTodayPPVCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadTodayPPVCommand(result, end
      , count, reload);
    mViewCommands.beforeApply(onLoadTodayPPVCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadTodayPPV(result, end, count, reload);
    }

    mViewCommands.afterApply(onLoadTodayPPVCommand);
  }

  public class OnLoadTodayPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<OnAirSchedule> result;
    public final boolean end;
    /**
     * A primitive int, fixed when the command is built. No range check is made here.
     */
    public final int count;
    public final boolean reload;

    OnLoadTodayPPVCommand(ArrayList<OnAirSchedule> result,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadTodayPPV", SkipStrategy.class);
      this.result = result;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadTodayPPV(result, end, count, reload);
    }
  }

  /**
   * Keeps its own command class and tag, separate from onError, even though the payload type is
   * the same.
   */
  @Override
  public void onTodayError(ErrorItem error) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnTodayErrorCommand onTodayErrorCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnTodayErrorCommand(error);
    mViewCommands.beforeApply(onTodayErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onTodayError(error);
    }

    mViewCommands.afterApply(onTodayErrorCommand);
  }

  public class OnTodayErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ErrorItem error;

    OnTodayErrorCommand(ErrorItem error) {
      super("onTodayError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onTodayError(error);
    }
  }

  /**
   * Takes five arguments, three of them booleans (next, end, reload). Their positions must match
   * across the interface, the constructor and apply, because a swap among them still compiles.
   */
  @Override
  public void onLoadReviews(ArrayList<News> result,
      boolean next,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadReviewsCommand onLoadReviewsCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadReviewsCommand(result, next
      , end, count, reload);
    mViewCommands.beforeApply(onLoadReviewsCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadReviews(result, next, end, count, reload);
    }

    mViewCommands.afterApply(onLoadReviewsCommand);
  }

  public class OnLoadReviewsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<News> result;
    public final boolean next;
    public final boolean end;
    public final int count;
    public final boolean reload;

    OnLoadReviewsCommand(ArrayList<News> result,
        boolean next,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadReviews", SkipStrategy.class);
      this.result = result;
      this.next = next;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadReviews(result, next, end, count, reload);
    }
  }

  /**
   * Has the same parameter shape as onLoadReviews but a separate method, command class and tag. A
   * view can tell these rows apart only by which method was called.
   */
  @Override
  public void onLoadTVPrograms(ArrayList<News> result,
      boolean next,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadTVProgramsCommand onLoadTVProgramsCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadTVProgramsCommand(result
      , next, end, count, reload);
    mViewCommands.beforeApply(onLoadTVProgramsCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadTVPrograms(result, next, end, count, reload);
    }

    mViewCommands.afterApply(onLoadTVProgramsCommand);
  }

  public class OnLoadTVProgramsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<News> result;
    public final boolean next;
    public final boolean end;
    public final int count;
    public final boolean reload;

    OnLoadTVProgramsCommand(ArrayList<News> result,
        boolean next,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadTVPrograms", SkipStrategy.class);
      this.result = result;
      this.next = next;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadTVPrograms(result, next, end, count, reload);
    }
  }

  /**
   * A third method with the News signature. As with the other two, result, next, end, count and
   * reload reach each view in exactly the order given.
   */
  @Override
  public void onLoadHighlights(ArrayList<News> result,
      boolean next,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadHighlightsCommand onLoadHighlightsCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadHighlightsCommand(result
      , next, end, count, reload);
    mViewCommands.beforeApply(onLoadHighlightsCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadHighlights(result, next, end, count, reload);
    }

    mViewCommands.afterApply(onLoadHighlightsCommand);
  }

  public class OnLoadHighlightsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<News> result;
    public final boolean next;
    public final boolean end;
    public final int count;
    public final boolean reload;

    OnLoadHighlightsCommand(ArrayList<News> result,
        boolean next,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadHighlights", SkipStrategy.class);
      this.result = result;
      this.next = next;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadHighlights(result, next, end, count, reload);
    }
  }

  /**
   * Same shape as the News row methods, but the list holds VitrinaItem entries.
   */
  @Override
  public void onLoadValvoro(ArrayList<VitrinaItem> result,
      boolean next,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadValvoroCommand onLoadValvoroCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadValvoroCommand(result, next, end, count, reload);
    mViewCommands.beforeApply(onLoadValvoroCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadValvoro(result, next, end, count, reload);
    }

    mViewCommands.afterApply(onLoadValvoroCommand);
  }

  /**
   * Keeps the five arguments in final fields, so apply replays exactly the values captured when
   * the call was made.
   */
  public class OnLoadValvoroCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<VitrinaItem> result;
    public final boolean next;
    public final boolean end;
    public final int count;
    public final boolean reload;

    OnLoadValvoroCommand(ArrayList<VitrinaItem> result,
        boolean next,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadValvoro", SkipStrategy.class);
      this.result = result;
      this.next = next;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadValvoro(result, next, end, count, reload);
    }
  }

  /**
   * Mirrors onLoadTodayPPV: OnAirSchedule entries and no next flag, with its own command and tag.
   */
  @Override
  public void onLoadRecordPPV(ArrayList<OnAirSchedule> result,
      boolean end,
      int count,
      boolean reload) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadRecordPPVCommand onLoadRecordPPVCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnLoadRecordPPVCommand(result, end
      , count, reload);
    mViewCommands.beforeApply(onLoadRecordPPVCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onLoadRecordPPV(result, end, count, reload);
    }

    mViewCommands.afterApply(onLoadRecordPPVCommand);
  }

  public class OnLoadRecordPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ArrayList<OnAirSchedule> result;
    public final boolean end;
    public final int count;
    public final boolean reload;

    OnLoadRecordPPVCommand(ArrayList<OnAirSchedule> result,
        boolean end,
        int count,
        boolean reload) {
      super("onLoadRecordPPV", SkipStrategy.class);
      this.result = result;
      this.end = end;
      this.count = count;
      this.reload = reload;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onLoadRecordPPV(result, end, count, reload);
    }
  }

  /**
   * Carries the error for the onLoadRecordPPV row, kept separate from onTodayError and onError by
   * its own method and tag.
   */
  @Override
  public void onErrorRecordPPV(ErrorItem error) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnErrorRecordPPVCommand onErrorRecordPPVCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnErrorRecordPPVCommand(error);
    mViewCommands.beforeApply(onErrorRecordPPVCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onErrorRecordPPV(error);
    }

    mViewCommands.afterApply(onErrorRecordPPVCommand);
  }

  public class OnErrorRecordPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ErrorItem error;

    OnErrorRecordPPVCommand(ErrorItem error) {
      super("onErrorRecordPPV", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onErrorRecordPPV(error);
    }
  }

  /**
   * Takes no arguments, so nothing is captured and every delivery is identical.
   */
  @Override
  public void onPurchase() {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnPurchaseCommand onPurchaseCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnPurchaseCommand();
    mViewCommands.beforeApply(onPurchaseCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onPurchase();
    }

    mViewCommands.afterApply(onPurchaseCommand);
  }

  public class OnPurchaseCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    OnPurchaseCommand() {
      super("onPurchase", SkipStrategy.class);
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onPurchase();
    }
  }

  /**
   * Both results travel together in one command. Through this path a view always receives the
   * check result and the product list in a single call, never one without the other.
   */
  @Override
  public void onCheckChannel(CheckResultV5 check, ProductsListResponse products) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnCheckChannelCommand onCheckChannelCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnCheckChannelCommand(check, products);
    mViewCommands.beforeApply(onCheckChannelCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onCheckChannel(check, products);
    }

    mViewCommands.afterApply(onCheckChannelCommand);
  }

  public class OnCheckChannelCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final CheckResultV5 check;
    public final ProductsListResponse products;

    /**
     * Both references are stored as given; either may be null, because nothing here checks them.
     */
    OnCheckChannelCommand(CheckResultV5 check, ProductsListResponse products) {
      super("onCheckChannel", SkipStrategy.class);
      this.check = check;
      this.products = products;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onCheckChannel(check, products);
    }
  }

  /**
   * The failure counterpart to onCheckChannel. It carries only the ErrorItem, with no product
   * list.
   */
  @Override
  public void onCheckChannelError(ErrorItem error) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnCheckChannelErrorCommand onCheckChannelErrorCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnCheckChannelErrorCommand(error);
    mViewCommands.beforeApply(onCheckChannelErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onCheckChannelError(error);
    }

    mViewCommands.afterApply(onCheckChannelErrorCommand);
  }

  public class OnCheckChannelErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final ErrorItem error;

    OnCheckChannelErrorCommand(ErrorItem error) {
      super("onCheckChannelError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onCheckChannelError(error);
    }
  }

  /**
   * Passes the AdvResponse through unchanged; what it contains is handled by each view.
   */
  @Override
  public void onADVShow(AdvResponse response) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnADVShowCommand onADVShowCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnADVShowCommand(response);
    mViewCommands.beforeApply(onADVShowCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onADVShow(response);
    }

    mViewCommands.afterApply(onADVShowCommand);
  }

  public class OnADVShowCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    public final AdvResponse response;

    OnADVShowCommand(AdvResponse response) {
      super("onADVShow", SkipStrategy.class);
      this.response = response;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      view.onADVShow(response);
    }
  }

  /**
   * Takes a boxed Integer, so null is a possible value and reaches each view unchanged. A view
   * that unboxes it would throw on null.
   */
  @Override
  public void onPurchaseFlow(Integer state) {

    android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnPurchaseFlowCommand onPurchaseFlowCommand
      = new android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView$$State.OnPurchaseFlowCommand(state);
    mViewCommands.beforeApply(onPurchaseFlowCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view : mViews) {
      view.onPurchaseFlow(state);
    }

    mViewCommands.afterApply(onPurchaseFlowCommand);
  }

  public class OnPurchaseFlowCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView> {
    /**
     * Boxed Integer, stored as given, so apply can hand null to the view.
     */
    public final Integer state;

    OnPurchaseFlowCommand(Integer state) {
      super("onPurchaseFlow", SkipStrategy.class);
      this.state = state;
    }

    @Override
    public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsRowsView view) {
      // Passes the stored Integer without unboxing it, which keeps a null state from failing
      // inside this command.
      view.onPurchaseFlow(state);
    }
  }
}
