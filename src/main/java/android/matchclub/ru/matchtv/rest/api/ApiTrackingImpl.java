/*
 * Wraps the ApiTracking service and forwards the video start request, handing back its unparsed
 * Observable response. It adds no state or error handling.
 */
package android.matchclub.ru.matchtv.rest.api;

import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ApiTrackingImpl {
    /**
     * Set once by the constructor. A null value fails only when video_start is called.
     */
    private ApiTracking tracking;

    public ApiTrackingImpl(ApiTracking tracking) {
        this.tracking = tracking;
    }

    public Observable<Response<ResponseBody>> video_start(VideoStartRequest videoStartRequest) {
        return tracking.video_start(videoStartRequest);
    }

}
