/*
 * Shows the splash layout and, on each resume, decides where to send the user next. If preferences
 * report no login, a redirect is posted to run after 2000 ms. Otherwise the presenter is asked for
 * the products list, and the products callbacks record any current subscription in App fields.
 * They then redirect after 2000 ms on success or 1000 ms on error. Each of these redirects opens
 * MainTabV1Activity when getAuthComplete() is at least 4 and ActivateActivity otherwise, clearing
 * the task. onLoadData routes by token instead, onError always opens activation, and the other
 * ActivateView callbacks do nothing here.
 */
package android.matchclub.ru.matchtv.ui.splash;

import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Form_error;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.LoginResponse;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse;
import android.matchclub.ru.matchtv.rest.model.init.Init;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.activate.ActivateView;
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.presenter.InjectPresenter;

import javax.inject.Inject;

public class SplashActivity extends MvpFragmentActivity implements ActivateView {
    private static final String TAG = "SplashActivity";

    /**
     * Filled by Moxy through SplashActivity$$PresentersBinder.
     */
    @InjectPresenter
    ActivatePresenter mPresenter;

    /**
     * Set by Dagger through SplashActivity_MembersInjector when inject(this) runs in onCreate.
     */
    @Inject
    PreferenceHelper preferences;

    /**
     * Holds only the not-logged-in redirect, so onPause can cancel that redirect without touching
     * messages of any other handler.
     */
    private final Handler mRedirectHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first so preferences is set before super.onCreate and before anything
        // later reads it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash);

        isTaskRoot();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: with isLogin false and getAuthComplete 3, ActivateActivity opens two seconds
        // later. With 4 or more, MainTabV1Activity opens instead.
        if (!preferences.isLogin()) {
            // The pending redirect is cancelled in onPause and posted again on the next resume.
            mRedirectHandler.postDelayed(
                    new Runnable() {
                        public void run() {


                            if (preferences.getAuthComplete() >= 4) {
                                Intent intent = new Intent(SplashActivity.this, MainTabV1Activity.class);
                                // NEW_TASK together with CLEAR_TASK empties the current task
                                // before starting the target, so back does not return to the
                                // splash. finish then ends this activity as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                            } else {
                                Intent intent = new Intent(SplashActivity.this, ActivateActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                            }

                        }
                    },
                    2000);
        } else {
            // No timer is posted on this branch. In this class only the products callbacks below
            // redirect a logged-in user.
            mPresenter.getProductsList();
        }
        // Called on every resume, whichever branch was taken above.
        mPresenter.runApp();
    }

    @Override
    public void onPause() {
        // Removing all messages of this handler drops a redirect that is still waiting. onResume
        // posts a fresh one, so the two-second wait restarts when the user returns.
        mRedirectHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onLoadData(Info result, boolean remeberMe) {
        // переход в приложение
        if (result != null) {
            Log.d(TAG, "preferences.isErrorToken() = " + preferences.isErrorToken());
            Log.d(TAG, "result.getToken() = " + result.getToken());
            if (result.getToken() != null) {
                Log.d(TAG, "result.getToken().getAccess_token() is empty = " + TextUtils.isEmpty(result.getToken().getAccess_token()));
            }
            // All three checks must pass to enter the app: no token error flag, a token object,
            // and a non-empty access token. Any failure, including a null token, sends the user to
            // ActivateActivity. A null result does nothing at all.
            if (!preferences.isErrorToken() && result.getToken() != null && !TextUtils.isEmpty(result.getToken().getAccess_token())) {
                // авторизован
                // переходим в приложение
                Log.d(TAG, "MainActivity");
                // The access token is saved, with false as the second argument, before leaving for
                // the main screen.
                preferences.saveToken(result.getToken().getAccess_token(), false);

                Intent intent = new Intent(SplashActivity.this, MainTabV1Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Log.d(TAG, "ActivateActivity");
                Intent intent = new Intent(SplashActivity.this, ActivateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadProductsList(ProductsListResponse result) {
        if (result != null) {
            if (result.result != null) {
                // Scans in order and stops at the first product that has a current subscription,
                // so only that product sets the App fields. If none is found, the fields keep
                // their previous values.
                for (int i = 0; i < result.result.size(); i++) {
                    if (result.result.get(i).current_subscription != null) {
                        App.user_subscription = "1";
                        // user_subscription is set to "1" even when the offer is null. In that
                        // case no id is stored.
                        if (result.result.get(i).current_subscription.getOffer() != null)
                            App.user_subscription_id = String.valueOf(result.result.get(i).current_subscription.getOffer().getId());
                        break;
                    }
                }
            }
        }
        // This is a new Handler rather than mRedirectHandler, so the removal in onPause does not
        // reach this redirect.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {


                        if (preferences.getAuthComplete() >= 4) {
                            Intent intent = new Intent(SplashActivity.this, MainTabV1Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(SplashActivity.this, ActivateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }

                    }
                },
                2000);
    }

    @Override
    public void onLoadProductsListError(ErrorItem error) {
        // Same redirect rule as on success, but after 1000 ms, and the subscription fields are
        // left untouched.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {


                        if (preferences.getAuthComplete() >= 4) {
                            Intent intent = new Intent(SplashActivity.this, MainTabV1Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(SplashActivity.this, ActivateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }

                    }
                },
                1000);
    }

    @Override
    public void onError(ErrorItem error) {
        // Any error reported here opens ActivateActivity through its start helper. This activity
        // is not finished at this point.
        ActivateActivity.start(SplashActivity.this);
    }

    /**
     * The remaining ActivateView callbacks are not used by the splash and are left empty.
     */
    @Override
    public void onStartLoad() {

    }

    @Override
    public void onCheck(Info result) {

    }

    @Override
    public void onInit(Init result) {

    }

    @Override
    public void onStartRegister() {

    }

    @Override
    public void onUpdateUserName(UpdateUserNameResponse result) {

    }

    @Override
    public void onRegistered(RegisterResponse response) {

    }

    @Override
    public void onDeactivate(DeactivateResult result) {

    }

    @Override
    public void onDeactivateError(ErrorItem error) {

    }

    @Override
    public int getContainer() {
        // Returns -1 rather than a layout id.
        return -1;
    }

    @Override
    public void onErrorForm(Form_error response) {

    }

    @Override
    public void onLogin(LoginResponse result) {

    }

    @Override
    public void onNetworkError() {

    }
}
