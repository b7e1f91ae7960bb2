/*
 * Moxy view state for MoreContentView, letting a presenter call view methods while views come and
 * go. Every method builds a command holding its arguments, passes it to mViewCommands.beforeApply,
 * returns early when no view is attached, otherwise calls the same method on each attached view
 * and ends with afterApply. All commands use SkipStrategy, so nothing is stored for replay and
 * calls made with no view attached are dropped. The two onLoadTodayPPV overloads get separate
 * command classes but share one tag string, so the queue cannot tell them apart by tag.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.news.News;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class MoreContentView$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.channels.MoreContentView> implements android.matchclub.ru.matchtv.ui.channels.MoreContentView {

    /**
     * Holds the two-argument onLoadTodayPPV call; the method's error flag is stored in the field
     * named end and handed back unchanged in apply.
     */
    public class OnLoadTodayPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<OnAirSchedule> result;
        public final boolean end;

        OnLoadTodayPPVCommand(ArrayList<OnAirSchedule> result, boolean end) {
            // Same tag as the three-argument overload's command, so a strategy that matches by tag
            // would see both overloads' commands as the same.
            super("onLoadTodayPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadTodayPPV(result, end);
        }
    }

    /**
     * Example: onLoadTodayPPV(list, true) stores end=true and calls each attached view with (list,
     * true); no count is involved, which is what separates it from the overload further down.
     */
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean error) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTodayPPVCommand onLoadTodayPPVCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTodayPPVCommand(
                result, error);
        // beforeApply always runs first, even with no views, so the strategy sees the command
        // before the view check.
        mViewCommands.beforeApply(onLoadTodayPPVCommand);

        // A null or empty view set ends the call here and skips afterApply; under SkipStrategy the
        // command was never queued, so it is gone.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadTodayPPV(result, error);
        }

        mViewCommands.afterApply(onLoadTodayPPVCommand);
    }

    /**
     * Error counterpart for the today PPV list; the ErrorItem reference is stored and forwarded
     * unchanged, null included.
     */
    public class OnTodayErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ErrorItem error;

        OnTodayErrorCommand(ErrorItem error) {
            super("onTodayError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onTodayError(error);
        }
    }

    @Override
    public void onTodayError(ErrorItem errorItem) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnTodayErrorCommand onTodayErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnTodayErrorCommand(
                errorItem);
        mViewCommands.beforeApply(onTodayErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onTodayError(errorItem);
        }

        mViewCommands.afterApply(onTodayErrorCommand);
    }

    /**
     * Stores four values by position: error lands in end and reload in clear, and apply passes
     * them back in the same order, so a view sees exactly what the presenter sent.
     */
    public class OnLoadRecordPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<OnAirSchedule> result;
        public final boolean end;
        public final int count;
        public final boolean clear;

        OnLoadRecordPPVCommand(ArrayList<OnAirSchedule> result, boolean end, int count, boolean clear) {
            super("onLoadRecordPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
            this.count = count;
            this.clear = clear;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadRecordPPV(result, end, count, clear);
        }
    }

    /**
     * Example: onLoadRecordPPV(list, false, 20, true) builds a command with end=false, count=20,
     * clear=true and calls each view with (list, false, 20, true).
     */
    @Override
    public void onLoadRecordPPV(ArrayList<OnAirSchedule> result, boolean error, int count, boolean reload) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadRecordPPVCommand onLoadRecordPPVCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadRecordPPVCommand(
                result, error, count, reload);
        mViewCommands.beforeApply(onLoadRecordPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadRecordPPV(result, error, count, reload);
        }

        // afterApply runs only after all views were called; under SkipStrategy it leaves the queue
        // unchanged.
        mViewCommands.afterApply(onLoadRecordPPVCommand);
    }

    /**
     * Error counterpart for recorded PPV loading, with the same single-field pattern.
     */
    public class OnErrorRecordPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ErrorItem error;

        OnErrorRecordPPVCommand(ErrorItem error) {
            super("onErrorRecordPPV", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onErrorRecordPPV(error);
        }
    }

    /**
     * Recorded-PPV errors follow the same path: a view detached at call time never sees this
     * error.
     */
    @Override
    public void onErrorRecordPPV(ErrorItem errorItem) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnErrorRecordPPVCommand onErrorRecordPPVCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnErrorRecordPPVCommand(
                errorItem);
        mViewCommands.beforeApply(onErrorRecordPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onErrorRecordPPV(errorItem);
        }

        mViewCommands.afterApply(onErrorRecordPPVCommand);
    }

    /**
     * Used for reviews; the method's error and byUser flags are stored as next and end
     * respectively, and apply restores the original argument order.
     */
    public class OnLoadReviewsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<News> result;
        public final boolean next;
        public final boolean end;
        public final int count;

        OnLoadReviewsCommand(ArrayList<News> result, boolean next, boolean end, int count) {
            super("onLoadReviews", SkipStrategy.class);
            this.result = result;
            this.next = next;
            this.end = end;
            this.count = count;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadReviews(result, next, end, count);
        }
    }

    /**
     * Example: onLoadReviews(items, true, false, 10) stores next=true, end=false, count=10, and
     * each attached view receives (items, true, false, 10).
     */
    @Override
    public void onLoadReviews(ArrayList<News> news, boolean error, boolean byUser, int count) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadReviewsCommand onLoadReviewsCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadReviewsCommand(
                news, error, byUser, count);
        mViewCommands.beforeApply(onLoadReviewsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called directly with the method arguments rather than through the command's
        // apply; both paths pass the same values.
        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadReviews(news, error, byUser, count);
        }

        mViewCommands.afterApply(onLoadReviewsCommand);
    }

    public class OnLoadReviewsErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ErrorItem error;

        OnLoadReviewsErrorCommand(ErrorItem error) {
            super("onLoadReviewsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadReviewsError(error);
        }
    }

    /**
     * A reviews error sent while no view is attached is lost, not deferred until one attaches.
     */
    @Override
    public void onLoadReviewsError(ErrorItem errorItem) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadReviewsErrorCommand onLoadReviewsErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadReviewsErrorCommand(
                errorItem);
        mViewCommands.beforeApply(onLoadReviewsErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadReviewsError(errorItem);
        }

        mViewCommands.afterApply(onLoadReviewsErrorCommand);
    }

    /**
     * Same shape as the reviews command, for highlights: error goes to next, byUser to end, and
     * count to count.
     */
    public class OnLoadHighlightsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<News> result;
        public final boolean next;
        public final boolean end;
        public final int count;

        OnLoadHighlightsCommand(ArrayList<News> result, boolean next, boolean end, int count) {
            super("onLoadHighlights", SkipStrategy.class);
            this.result = result;
            this.next = next;
            this.end = end;
            this.count = count;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadHighlights(result, next, end, count);
        }
    }

    /**
     * Keeps the same before, check, loop, after order as every other method here, so the strategy
     * sees highlights commands the same way.
     */
    @Override
    public void onLoadHighlights(ArrayList<News> news, boolean error, boolean byUser, int count) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadHighlightsCommand onLoadHighlightsCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadHighlightsCommand(
                news, error, byUser, count);
        mViewCommands.beforeApply(onLoadHighlightsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadHighlights(news, error, byUser, count);
        }

        mViewCommands.afterApply(onLoadHighlightsCommand);
    }

    public class OnLoadHighlightsErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ErrorItem error;

        OnLoadHighlightsErrorCommand(ErrorItem error) {
            super("onLoadHighlightsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadHighlightsError(error);
        }
    }

    /**
     * As with other errors, a highlights error reaches only the views attached at call time.
     */
    @Override
    public void onLoadHighlightsError(ErrorItem errorItem) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadHighlightsErrorCommand onLoadHighlightsErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadHighlightsErrorCommand(
                errorItem);
        mViewCommands.beforeApply(onLoadHighlightsErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadHighlightsError(errorItem);
        }

        mViewCommands.afterApply(onLoadHighlightsErrorCommand);
    }

    /**
     * Same shape again, for TV programs, keeping the positional mapping of error into next and
     * byUser into end.
     */
    public class OnLoadTVProgramsCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<News> result;
        public final boolean next;
        public final boolean end;
        public final int count;

        OnLoadTVProgramsCommand(ArrayList<News> result, boolean next, boolean end, int count) {
            super("onLoadTVPrograms", SkipStrategy.class);
            this.result = result;
            this.next = next;
            this.end = end;
            this.count = count;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadTVPrograms(result, next, end, count);
        }
    }

    /**
     * As with reviews and highlights, the flags and count reach the views unchanged.
     */
    @Override
    public void onLoadTVPrograms(ArrayList<News> news, boolean error, boolean byUser, int count) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTVProgramsCommand onLoadTVProgramsCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTVProgramsCommand(
                news, error, byUser, count);
        mViewCommands.beforeApply(onLoadTVProgramsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadTVPrograms(news, error, byUser, count);
        }

        mViewCommands.afterApply(onLoadTVProgramsCommand);
    }

    public class OnLoadTVProgramsErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ErrorItem error;

        OnLoadTVProgramsErrorCommand(ErrorItem error) {
            super("onLoadTVProgramsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadTVProgramsError(error);
        }
    }

    /**
     * A TV programs error is dropped when no view is attached, like every other call here.
     */
    @Override
    public void onLoadTVProgramsError(ErrorItem errorItem) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTVProgramsErrorCommand onLoadTVProgramsErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTVProgramsErrorCommand(
                errorItem);
        mViewCommands.beforeApply(onLoadTVProgramsErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            view.onLoadTVProgramsError(errorItem);
        }

        mViewCommands.afterApply(onLoadTVProgramsErrorCommand);
    }

    /**
     * Command for the three-argument onLoadTodayPPV overload; the trailing 1 in the class name
     * only separates it from the two-argument one, while its tag stays onLoadTodayPPV.
     */
    public class OnLoadTodayPPV1Command extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentView> {
        public final ArrayList<OnAirSchedule> result;
        public final boolean end;
        public final int count;

        OnLoadTodayPPV1Command(ArrayList<OnAirSchedule> result, boolean end, int count) {
            super("onLoadTodayPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
            this.count = count;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentView view) {
            view.onLoadTodayPPV(result, end, count);
        }
    }

    /**
     * Java picks this overload when a count is supplied; the list parameter named news holds
     * OnAirSchedule items, not News.
     */
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> news, boolean error, int count) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTodayPPV1Command onLoadTodayPPV1Command = new android.matchclub.ru.matchtv.ui.channels.MoreContentView$$State.OnLoadTodayPPV1Command(
                news, error, count);
        mViewCommands.beforeApply(onLoadTodayPPV1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentView view : mViews) {
            // Calls the three-argument overload on each view, so views must implement both
            // overloads independently.
            view.onLoadTodayPPV(news, error, count);
        }

        mViewCommands.afterApply(onLoadTodayPPV1Command);
    }
}
