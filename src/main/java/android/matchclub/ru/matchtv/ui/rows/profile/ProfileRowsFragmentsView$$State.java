/*
 * Stands between ProfileRowsFragmentsPresenter and its views. Each of its two methods creates a
 * command and passes it to beforeApply. It then forwards the call to every attached view and ends
 * with afterApply. Under SkipStrategy nothing is queued, so a profile result that arrives while no
 * fragment is attached is lost. In that case the rows are built only if onCreate runs again.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class ProfileRowsFragmentsView$$State extends MvpViewState<ProfileRowsFragmentsView> implements ProfileRowsFragmentsView {
    @Override
    public void onLoadProfile() {
        OnLoadProfileCommand onLoadProfileCommand
                = new OnLoadProfileCommand();
        // Under SkipStrategy this call stores nothing in the command queue.
        mViewCommands.beforeApply(onLoadProfileCommand);

        // With no attached views the method returns before afterApply, and the call has no effect.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileRowsFragmentsView view : mViews) {
            view.onLoadProfile();
        }

        mViewCommands.afterApply(onLoadProfileCommand);
    }

    @Override
    public void onErrorLoadProfile() {
        OnErrorLoadProfileCommand onErrorLoadProfileCommand
                = new OnErrorLoadProfileCommand();
        mViewCommands.beforeApply(onErrorLoadProfileCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileRowsFragmentsView view : mViews) {
            view.onErrorLoadProfile();
        }

        mViewCommands.afterApply(onErrorLoadProfileCommand);
    }

    /**
     * The command tags itself with the method name and SkipStrategy; apply replays onLoadProfile
     * on one view.
     */
    public class OnLoadProfileCommand extends ViewCommand<ProfileRowsFragmentsView> {
        OnLoadProfileCommand() {
            super("onLoadProfile", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileRowsFragmentsView mViewState) {
            mViewState.onLoadProfile();
        }
    }

    public class OnErrorLoadProfileCommand extends ViewCommand<ProfileRowsFragmentsView> {
        OnErrorLoadProfileCommand() {
            super("onErrorLoadProfile", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileRowsFragmentsView mViewState) {
            mViewState.onErrorLoadProfile();
        }
    }
}
