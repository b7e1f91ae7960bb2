/*
 * Retrofit service declaring one POST that sends a video start record and returns the response
 * body raw, without parsing it.
 */
package android.matchclub.ru.matchtv.rest.api;

import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiTracking {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance that creates this
     * service.
     */
    @POST("11/video_start/v1/")
    Observable<Response<ResponseBody>> video_start(@Body VideoStartRequest videoStartRequest);
}
