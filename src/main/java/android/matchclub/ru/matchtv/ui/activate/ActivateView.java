/*
 * Declares the callbacks a presenter uses to report to its view: load start and data,
 * deactivation, registration, login, user-name update, check, init and product-list results, plus
 * their error cases. ActivateView$$State implements each method by forwarding it to attached
 * views.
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

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Applies SkipStrategy to every method here, so no callback is kept for a view that attaches
 * later; ActivateView$$State tags each command with the same strategy.
 */
@StateStrategyType(SkipStrategy.class)
public interface ActivateView extends MvpView {
    void onStartLoad();

    void onLoadData(Info info, boolean fromServer);

    void onDeactivate(DeactivateResult data);

    void onDeactivateError(ErrorItem errorItem);

    void onError(ErrorItem errorItem);


    /**
     * Unlike onError, this callback carries no details, so its arguments alone cannot tell the
     * view which request failed.
     */
    void onNetworkError();

    void onStartRegister();

    void onRegistered(RegisterResponse result);

    void onErrorForm(Form_error form_error);

    void onLogin(LoginResponse data);

    void onUpdateUserName(UpdateUserNameResponse data);

    void onCheck(Info data);

    void onInit(Init init);

    void onLoadProductsList(ProductsListResponse response);

    void onLoadProductsListError(ErrorItem errorItem);


}
