/*
 * Relays each ActivateView callback from a presenter to every view that is attached at that
 * moment, and lets the Moxy view-state machinery see the call. Each interface method builds a
 * matching command object that holds its arguments and hands it to mViewCommands.beforeApply. It
 * then calls the same method on each view in mViews and hands the command to afterApply. Every
 * command uses SkipStrategy, so nothing is queued for replay: a call made while no view is
 * attached returns early and is lost, and a view that attaches later never sees it.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Form_error;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.LoginResponse;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse;
import android.matchclub.ru.matchtv.rest.model.init.Init;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * The presenter calls these methods in place of a real view; mViews, the attached views, and
 * mViewCommands, the command queue, are inherited from MvpViewState.
 */
public class ActivateView$$State extends MvpViewState<ActivateView> implements ActivateView {

    @Override
    public void onStartLoad() {
        OnStartLoadCommand command = new OnStartLoadCommand();
        mViewCommands.beforeApply(command);

        // With no views attached the method returns here and skips afterApply; because
        // SkipStrategy keeps no command, the call is dropped rather than deferred.
        if (mViews == null || mViews.isEmpty()) return;

        // Each attached view receives the call directly, not through command.apply.
        for (ActivateView v : mViews) {
            v.onStartLoad();
        }
        mViewCommands.afterApply(command);
    }

    /**
     * The tag string passed to super matches the method name, and SkipStrategy.class selects the
     * strategy that beforeApply and afterApply consult for this command; apply repeats the call on
     * one given view.
     */
    public class OnStartLoadCommand extends ViewCommand<ActivateView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(ActivateView view) {
            view.onStartLoad();
        }
    }



    @Override
    public void onLoadData(Info info, boolean fromServer) {
        OnLoadDataCommand command = new OnLoadDataCommand(info, fromServer);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onLoadData(info, fromServer);
        }
        mViewCommands.afterApply(command);
    }

    public class OnLoadDataCommand extends ViewCommand<ActivateView> {
        public final Info result;
        /**
         * Holds the fromServer argument despite its name; apply passes it back in the fromServer
         * position.
         */
        public final boolean activate;

        OnLoadDataCommand(Info result, boolean activate) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.activate = activate;
        }

        @Override
        public void apply(ActivateView view) {
            view.onLoadData(result, activate);
        }
    }


    @Override
    public void onDeactivate(DeactivateResult data) {
        OnDeactivateCommand command = new OnDeactivateCommand(data);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onDeactivate(data);
        }
        mViewCommands.afterApply(command);
    }

    public class OnDeactivateCommand extends ViewCommand<ActivateView> {
        public final DeactivateResult result;

        OnDeactivateCommand(DeactivateResult data) {
            super("onDeactivate", SkipStrategy.class);
            this.result = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onDeactivate(result);
        }
    }

    @Override
    public void onDeactivateError(ErrorItem errorItem) {
        OnDeactivateErrorCommand command = new OnDeactivateErrorCommand(errorItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onDeactivateError(errorItem);
        }
        mViewCommands.afterApply(command);
    }

    public class OnDeactivateErrorCommand extends ViewCommand<ActivateView> {
        public final ErrorItem error;

        OnDeactivateErrorCommand(ErrorItem errorItem) {
            super("onDeactivateError", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(ActivateView view) {
            view.onDeactivateError(error);
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        OnErrorCommand command = new OnErrorCommand(errorItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onError(errorItem);
        }
        mViewCommands.afterApply(command);
    }

    public class OnErrorCommand extends ViewCommand<ActivateView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem errorItem) {
            super("onError", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(ActivateView view) {
            view.onError(error);
        }
    }



    @Override
    public void onNetworkError() {
        OnNetworkErrorCommand command = new OnNetworkErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onNetworkError();
        }
        mViewCommands.afterApply(command);
    }

    public class OnNetworkErrorCommand extends ViewCommand<ActivateView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(ActivateView view) {
            view.onNetworkError();
        }
    }


    @Override
    public void onStartRegister() {
        OnStartRegisterCommand command = new OnStartRegisterCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onStartRegister();
        }
        mViewCommands.afterApply(command);
    }

    public class OnStartRegisterCommand extends ViewCommand<ActivateView> {
        OnStartRegisterCommand() {
            super("onStartRegister", SkipStrategy.class);
        }

        @Override
        public void apply(ActivateView view) {
            view.onStartRegister();
        }
    }



    @Override
    public void onRegistered(RegisterResponse result) {
        OnRegisteredCommand command = new OnRegisteredCommand(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onRegistered(result);
        }
        mViewCommands.afterApply(command);
    }

    public class OnRegisteredCommand extends ViewCommand<ActivateView> {
        public final RegisterResponse result;

        OnRegisteredCommand(RegisterResponse result) {
            super("onRegistered", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ActivateView view) {
            view.onRegistered(result);
        }
    }



    @Override
    public void onErrorForm(Form_error form_error) {
        OnErrorFormCommand command = new OnErrorFormCommand(form_error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onErrorForm(form_error);
        }
        mViewCommands.afterApply(command);
    }

    public class OnErrorFormCommand extends ViewCommand<ActivateView> {
        public final Form_error error;

        OnErrorFormCommand(Form_error form_error) {
            super("onErrorForm", SkipStrategy.class);
            this.error = form_error;
        }

        @Override
        public void apply(ActivateView view) {
            view.onErrorForm(error);
        }
    }


    @Override
    public void onLogin(LoginResponse data) {
        OnLoginCommand command = new OnLoginCommand(data);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onLogin(data);
        }
        mViewCommands.afterApply(command);
    }

    public class OnLoginCommand extends ViewCommand<ActivateView> {
        public final LoginResponse result;

        OnLoginCommand(LoginResponse data) {
            super("onLogin", SkipStrategy.class);
            this.result = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onLogin(result);
        }
    }


    @Override
    public void onUpdateUserName(UpdateUserNameResponse data) {
        OnUpdateUserNameCommand command = new OnUpdateUserNameCommand(data);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onUpdateUserName(data);
        }
        mViewCommands.afterApply(command);
    }

    public class OnUpdateUserNameCommand extends ViewCommand<ActivateView> {
        public final UpdateUserNameResponse result;

        OnUpdateUserNameCommand(UpdateUserNameResponse data) {
            super("onUpdateUserName", SkipStrategy.class);
            this.result = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onUpdateUserName(result);
        }
    }


    @Override
    public void onCheck(Info data) {
        OnCheckCommand command = new OnCheckCommand(data);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onCheck(data);
        }
        mViewCommands.afterApply(command);
    }

    public class OnCheckCommand extends ViewCommand<ActivateView> {
        public final Info result;

        OnCheckCommand(Info data) {
            super("onCheck", SkipStrategy.class);
            this.result = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onCheck(result);
        }
    }


    @Override
    public void onInit(Init init) {
        OnInitCommand command = new OnInitCommand(init);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onInit(init);
        }
        mViewCommands.afterApply(command);
    }

    public class OnInitCommand extends ViewCommand<ActivateView> {
        public final Init result;

        OnInitCommand(Init data) {
            super("onInit", SkipStrategy.class);
            this.result = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onInit(result);
        }
    }


    @Override
    public void onLoadProductsList(ProductsListResponse response) {
        OnLoadProductsListCommand command = new OnLoadProductsListCommand(response);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onLoadProductsList(response);
        }
        mViewCommands.afterApply(command);
    }

    public class OnLoadProductsListCommand extends ViewCommand<ActivateView> {
        public final ProductsListResponse response;

        OnLoadProductsListCommand(ProductsListResponse data) {
            super("onLoadProductsList", SkipStrategy.class);
            this.response = data;
        }

        @Override
        public void apply(ActivateView view) {
            view.onLoadProductsList(response);
        }
    }

    @Override
    public void onLoadProductsListError(ErrorItem errorItem) {
        OnLoadProductsListErrorCommand command = new OnLoadProductsListErrorCommand(errorItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (ActivateView v : mViews) {
            v.onLoadProductsListError(errorItem);
        }
        mViewCommands.afterApply(command);
    }

    public class OnLoadProductsListErrorCommand extends ViewCommand<ActivateView> {
        public final ErrorItem error;

        /**
         * The parameter named response is an ErrorItem and is stored in error.
         */
        OnLoadProductsListErrorCommand(ErrorItem response) {
            super("onLoadProductsListError", SkipStrategy.class);
            this.error = response;
        }

        @Override
        public void apply(ActivateView view) {
            view.onLoadProductsListError(error);
        }
    }
}
