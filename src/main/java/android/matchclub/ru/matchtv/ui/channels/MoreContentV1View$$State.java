/*
 * Stands between a presenter and the attached MoreContentV1View views in the Moxy framework, so
 * the presenter can call view methods whether or not a view is attached. Each interface method
 * wraps its arguments in a ViewCommand named after the method and tied to SkipStrategy, hands it
 * to mViewCommands.beforeApply, then calls the same method on every attached view and finishes
 * with afterApply. Under SkipStrategy no command is kept for replay, so a call made while no view
 * is attached is dropped rather than delivered later.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class MoreContentV1View$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View>
        implements android.matchclub.ru.matchtv.ui.channels.MoreContentV1View {

    /**
     * Captures the arguments of one onLoadDataShelve call by reference; apply repeats that call on
     * a given view, which is how the view state replays a command.
     */
    public class OnLoadDataShelveCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View> {
        public final ShelveDataResponse response;
        public final boolean reload;

        OnLoadDataShelveCommand(ShelveDataResponse response, boolean reload) {
            // The tag string and strategy class are what the command queue uses to decide whether
            // to keep, replace or drop this command.
            super("onLoadDataShelve", SkipStrategy.class);
            this.response = response;
            this.reload = reload;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view) {
            view.onLoadDataShelve(response, reload);
        }
    }

    /**
     * The second boolean is passed through as given, under the name reload here; views receive
     * exactly the value the presenter sent.
     */
    @Override
    public void onLoadDataShelve(ShelveDataResponse response, boolean reload) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnLoadDataShelveCommand onLoadDataShelveCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnLoadDataShelveCommand(
                response, reload);
        // Runs before the view check, so the strategy sees every command even when no view is
        // attached.
        mViewCommands.beforeApply(onLoadDataShelveCommand);

        // With no views the method returns without afterApply; under SkipStrategy nothing was
        // queued, so the call is simply lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called directly with the original arguments rather than through the command's
        // apply; each attached view gets the call once, in mViews' iteration order.
        for (android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view : mViews) {
            view.onLoadDataShelve(response, reload);
        }

        mViewCommands.afterApply(onLoadDataShelveCommand);
    }

    /**
     * Same pattern for a shelf-loading error; the ErrorItem reference is stored as given, and a
     * null error is forwarded unchanged.
     */
    public class OnLoadShelvesErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View> {
        public final ErrorItem error;

        OnLoadShelvesErrorCommand(ErrorItem error) {
            super("onLoadShelvesError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view) {
            view.onLoadShelvesError(error);
        }
    }

    @Override
    public void onLoadShelvesError(ErrorItem error) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnLoadShelvesErrorCommand onLoadShelvesErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnLoadShelvesErrorCommand(
                error);
        mViewCommands.beforeApply(onLoadShelvesErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view : mViews) {
            view.onLoadShelvesError(error);
        }

        mViewCommands.afterApply(onLoadShelvesErrorCommand);
    }

    /**
     * Carries both the check result and the purchase response; neither is inspected here, so
     * either reaches the view exactly as passed, null included.
     */
    public class OnCheckPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View> {
        public final CheckResultV5 result;
        public final ProductSubscribeResponse purchased;

        OnCheckPPVCommand(CheckResultV5 result, ProductSubscribeResponse purchased) {
            super("onCheckPPV", SkipStrategy.class);
            this.result = result;
            this.purchased = purchased;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view) {
            view.onCheckPPV(result, purchased);
        }
    }

    @Override
    public void onCheckPPV(CheckResultV5 result, ProductSubscribeResponse purchased) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnCheckPPVCommand onCheckPPVCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnCheckPPVCommand(
                result, purchased);
        mViewCommands.beforeApply(onCheckPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view : mViews) {
            view.onCheckPPV(result, purchased);
        }

        mViewCommands.afterApply(onCheckPPVCommand);
    }

    public class OnCheckPPVErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View> {
        public final ErrorItem error;

        OnCheckPPVErrorCommand(ErrorItem error) {
            super("onCheckPPVError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view) {
            view.onCheckPPVError(error);
        }
    }

    @Override
    public void onCheckPPVError(ErrorItem error) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnCheckPPVErrorCommand onCheckPPVErrorCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.OnCheckPPVErrorCommand(
                error);
        mViewCommands.beforeApply(onCheckPPVErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view : mViews) {
            view.onCheckPPVError(error);
        }

        mViewCommands.afterApply(onCheckPPVErrorCommand);
    }

    /**
     * The command field is title while the interface parameter is text; both hold the same string.
     */
    public class SetTitleCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.MoreContentV1View> {
        public final String title;

        SetTitleCommand(String title) {
            super("setTitle", SkipStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view) {
            view.setTitle(title);
        }
    }

    @Override
    public void setTitle(String text) {
        android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.SetTitleCommand setTitleCommand = new android.matchclub.ru.matchtv.ui.channels.MoreContentV1View$$State.SetTitleCommand(
                text);
        mViewCommands.beforeApply(setTitleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.channels.MoreContentV1View view : mViews) {
            view.setTitle(text);
        }

        mViewCommands.afterApply(setTitleCommand);
    }
}
