/*
 * Fetches the account profile for the profile rows fragment. The constructor pulls its fields from
 * the app component. getProfile runs apiMain.getInfo on the io scheduler and handles the reply on
 * the ui scheduler. It then either saves the result through PreferenceHelper and calls
 * onLoadProfile, or calls onErrorLoadProfile. The subscription is added to the inherited
 * CompositeDisposable.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.InfoResult;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

public class ProfileRowsFragmentsPresenter extends BasePresenter<ProfileRowsFragmentsView> {
    private static final String TAG = "ProfileRowsPresenter";

    @Inject
    protected Context mContext;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected PreferenceHelper preferences;

    private boolean loading = false;

    public ProfileRowsFragmentsPresenter() {
        // Injection happens in the constructor, so apiMain and preferences are set before
        // getProfile can be called.
        App.getAppComponent().inject(this);
    }

    public void getProfile() {
        Log.d(TAG, "getProfile");
        getCompositeDisposable().add(apiMain.getInfo()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<InfoResult>>() {
            @Override
            public void accept(Response<InfoResult> response) throws Exception {
                // An unsuccessful response, an empty body or an error in the body is reported to
                // the view as a load error.
                if (response.isSuccessful() && response.body() != null && response.body().getError() == null) {
                    // The profile is stored before the view is notified.
                    preferences.saveProfile(response.body().getResult());
                    getViewState().onLoadProfile();
                } else {
                    getViewState().onErrorLoadProfile();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "error get profile");
                throwable.printStackTrace();
                // A thrown error, such as a failed request, leads to the same view callback as an
                // unsuccessful reply.
                getViewState().onErrorLoadProfile();
            }
        }));
    }

    public boolean getLoadState() {
        return loading;
    }
}
