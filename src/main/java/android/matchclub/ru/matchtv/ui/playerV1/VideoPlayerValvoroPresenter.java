/*
 * Fetches one event by id and reports the outcome to the player view. The constructor fills the
 * injected fields from the application component, then getEvent runs the request on the io
 * scheduler and handles results on the ui scheduler. Results go through getViewState, the
 * generated view state, not a direct view reference.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaEventResponse;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Only two outcomes reach the view: onLoadData for a successful response and onErrorEvent for an
 * HTTP error or a thrown error.
 */
public class VideoPlayerValvoroPresenter extends BasePresenter<VideoPlayerValvoroView> {
    private static final String TAG = "VideoPlayerValvoroPresenter";

    @Inject
    protected Context mContext;
    @Inject
    protected ApiMainImpl apiMain;

    public VideoPlayerValvoroPresenter() {
        super();
        // Must run in the constructor so apiMain is set before any getEvent call; the base
        // presenter's scheduler provider and composite disposable are injected in the same step.
        App.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    public void getEvent(int valvoroEventId) {
        Log.d(TAG, "getOnAir");

        // Adding the subscription to the shared composite disposable ties the pending request to
        // that container's lifetime instead of leaving it untracked.
        getCompositeDisposable().add(apiMain.valvoroEvents(valvoroEventId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<VitrinaEventResponse>>() {
                    @Override
                    public void accept(Response<VitrinaEventResponse> response) throws Exception {
                        Log.d(TAG, "getOnAIR accept");
                        // isSuccessful is true only for 2xx codes; any other status, such as 404,
                        // goes to onErrorEvent and the body is not read.
                        if (response.isSuccessful()) {
                            getViewState().onLoadData(response.body());
                        } else {
                            getViewState().onErrorEvent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A network or parsing failure is logged and reported to the view.
                        Log.d(TAG, "getOnAIR error");
                        e.printStackTrace();
                        getViewState().onErrorEvent();
                    }
                })
        );
    }
}
