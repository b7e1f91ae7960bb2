/*
 * Generated Moxy view state for the Valvoro player view: each interface call is wrapped in a
 * command, passed through the command queue, and then forwarded to every attached view. Both
 * commands use SkipStrategy, so neither is kept for views that attach later.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaEventResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class VideoPlayerValvoroView$$State extends MvpViewState<VideoPlayerValvoroView> implements VideoPlayerValvoroView {
    @Override
    public void onLoadData(VitrinaEventResponse result) {
        OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result);
        // beforeApply lets the command's strategy update the queue; with SkipStrategy nothing is
        // stored, so a call made while no view is attached is simply dropped.
        mViewCommands.beforeApply(onLoadDataCommand);

        // mViews can be null before any view attaches; returning here also skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerValvoroView mView : mViews) {
            mView.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onErrorEvent() {
        OnErrorEventCommand onErrorEventCommand = new OnErrorEventCommand();
        mViewCommands.beforeApply(onErrorEventCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerValvoroView mView : mViews) {
            mView.onErrorEvent();
        }

        mViewCommands.afterApply(onErrorEventCommand);
    }

    /**
     * Holds the response so apply can replay the same onLoadData call on one given view.
     */
    public class OnLoadDataCommand extends ViewCommand<VideoPlayerValvoroView> {
        public final VitrinaEventResponse result;

        OnLoadDataCommand(VitrinaEventResponse result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(VideoPlayerValvoroView mvpView) {
            mvpView.onLoadData(result);
        }
    }

    public class OnErrorEventCommand extends ViewCommand<VideoPlayerValvoroView> {
        OnErrorEventCommand() {
            super("onErrorEvent", SkipStrategy.class);
        }

        @Override
        public void apply(VideoPlayerValvoroView mvpView) {
            mvpView.onErrorEvent();
        }
    }
}
