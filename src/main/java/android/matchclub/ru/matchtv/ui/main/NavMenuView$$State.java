/*
 * Sits between NavMenuPresenter and its views. Each onPurchaseFlow call becomes a command that is
 * handed to the command buffer and then delivered to every attached NavMenuView.
 */
package android.matchclub.ru.matchtv.ui.main;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class NavMenuView$$State extends MvpViewState<NavMenuView> implements NavMenuView {
    @Override
    public void onPurchaseFlow(int state) {
        OnPurchaseFlowCommand command = new OnPurchaseFlowCommand(state);
        mViewCommands.beforeApply(command);
        // With no view attached the call returns here. The SkipStrategy does not keep the command,
        // so that purchase result is not delivered later.
        if (mViews == null || mViews.isEmpty()) return;

        for (NavMenuView view : mViews) {
            view.onPurchaseFlow(state);
        }

        mViewCommands.afterApply(command);
    }

    public class OnPurchaseFlowCommand extends ViewCommand<NavMenuView> {
        public final int state;

        OnPurchaseFlowCommand(int state) {
            super("onPurchaseFlow", SkipStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(NavMenuView mvpView) {
            mvpView.onPurchaseFlow(state);
        }
    }
}
