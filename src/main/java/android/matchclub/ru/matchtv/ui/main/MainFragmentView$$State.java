/*
 * Stands between the presenter and attached MainFragmentView instances. onLoadData wraps the
 * result in a command, records it through beforeApply, calls each attached view, and then calls
 * afterApply. Under SkipStrategy the command is not kept for replay to views attached later.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.rest.model.Info;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class MainFragmentView$$State extends MvpViewState<MainFragmentView> implements MainFragmentView
{
    public class OnLoadDataCommand extends ViewCommand<MainFragmentView>
    {
        public final Info result;

        OnLoadDataCommand(Info result)
        {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(MainFragmentView mvpView)
        {
            mvpView.onLoadData(result);
        }
    }

    @Override
    public void onLoadData(Info result)
    {
        OnLoadDataCommand command = new OnLoadDataCommand(result);
        mViewCommands.beforeApply(command);

        // With no views attached, the call returns early, the result reaches no view, and
        // afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) return;

        for (MainFragmentView mvpView : mViews)
        {
            mvpView.onLoadData(result);
        }

        mViewCommands.afterApply(command);
    }
}
