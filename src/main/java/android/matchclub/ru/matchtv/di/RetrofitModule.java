/*
 * Builds the app's two Retrofit clients for Dagger, named "Retrofit" and "Retrofit1". Both go
 * through create(), which assembles an OkHttp client and wraps it with Gson conversion and RxJava
 * 2 call adaptation. The isAuth flag selects the client shape. The authenticated client stacks
 * logging, AuthTokenInterceptor and an interceptor that inspects response status. The other client
 * adds a 60 MiB disk cache in the app cache directory. Three nested interceptor classes provide
 * cache control driven by request headers and a fixed set of request headers.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.utils.Constants;

import android.content.Context;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.AuthTokenInterceptor;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class RetrofitModule {

    PreferenceHelper prefs;

    /**
     * Provide retrofit retrofit.
     *
     * @param context the context
     * @return the retrofit
     */
    @Provides
    @Singleton
    @Named("Retrofit")
    public Retrofit provideRetrofit(Context context) {
        // Authenticated API client: isAuth true selects the chain that includes
        // AuthTokenInterceptor and no disk cache.
        return create(context, Constants.baseUrl("https://api-v2.example"), true);
    }

    @Provides
    @Singleton
    @Named("Retrofit1")
    public Retrofit provideRetrofit1(Context context) {
        // Second client, built with isAuth false, so it gets the disk cache and no token
        // interceptor.
        return create(context, Constants.baseUrl("https://tracking.example"), false);
    }

    private Retrofit create(Context context, String baseUrl, boolean isAuth) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full request and response bodies for every call made through
        // either client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        File httpCacheDirectory = new File(context.getApplicationContext().getCacheDir(), "rcache");
        Cache cache = null;
        // 60 * 1024 * 1024 = 62914560 bytes of disk for the "rcache" folder; only the
        // non-authenticated client below attaches this cache.
        cache = new Cache(httpCacheDirectory, 60 * 1024 * 1024);

        Dispatcher dispatcher = new Dispatcher(Executors.newFixedThreadPool(25));
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(25);

        prefs = new PreferenceHelper(context);
        OkHttpClient client = null;
        if (isAuth) {
            // Application interceptors run in the order they are added. Logging sees each request
            // before AuthTokenInterceptor does. On the way back, the status check added last sees
            // the response first.
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(httpLoggingInterceptor)

                    .addInterceptor(new AuthTokenInterceptor(context))

                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // Passes the request on, then looks only at statuses 450 and 403; the
                            // response is returned unchanged in every case.
                            Response response = chain.proceed(chain.request());
                            if (response.code() == 450 || response.code() == 403) {
                                // A 450 never reaches the body check, so isToken stays true for
                                // it.
                                boolean isToken = true;
                                if (response.code() == 403) {
                                    Log.d("intercepter", "message  = " + response.message());
                                    if (response.message() != null) {
                                        // peekBody copies the body without consuming it, so
                                        // Retrofit can still read the same 403 body after this
                                        // interceptor returns.
                                        try {
                                            // Parses the response body as JSON. A 403 whose
                                            // body parses into an ErrorResult counts as a
                                            // non-token error; a parse failure leaves isToken
                                            // true.
                                            ErrorResult errorResult = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResult.class);
                                            if (errorResult != null)
                                                isToken = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (isToken) {
                                    if (context != null)
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                }
                            }
                            return response;
                        }
                    })
                    .build();
        } else {
            // Same 60-second connect and read timeouts, retry and logging as the authenticated
            // client, plus the disk cache built above.
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
        }

        // Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends with "/".
        // Gson parses the bodies, and the RxJava 2 adapter lets API methods return Observable and
        // related types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Acts only on requests that carry the header ApplyOfflineCache; Boolean.valueOf accepts
     * "true" in any letter case and reads a missing header as false.
     */
    private static class OfflineResponseCacheInterceptor implements Interceptor {
        private Context context;

        public OfflineResponseCacheInterceptor(Context context) {
            this.context = context;
        }

        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (Boolean.valueOf(request.header("ApplyOfflineCache"))) {
                Log.i("Cache", "Offline cache applied");
                // 2419200 = 4 weeks
                // max-stale indicates that the client will accept a stale resource up to his given time.
                if (!UtilsMethods.isNetworkAvailable(context)) {
                    // Only when the network is down is the marker header removed and the request
                    // rewritten to ask for a cached answer; with the network up the request goes
                    // out as it came in.
                    request = request.newBuilder()
                            .removeHeader("ApplyOfflineCache")
                            .header("Cache-Control", "public, only-if-cached, max - stale = " + 60 * 60 * 24 * 28)
                            .build();
                }
            }
            else
                Log.i("Cache", "Offline cache not applied");
            Response originalResponse = chain.proceed(request);

            return originalResponse;
        }
    }

    /**
     * For requests flagged with ApplyResponseCache, sets the response's Cache-Control so a cache
     * may reuse it for 1440 seconds, that is 24 minutes; unflagged requests pass through
     * untouched.
     */
    private static class ResponseCacheInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            if (Boolean.valueOf(chain.request().header("ApplyResponseCache"))) {
                Log.i("Cache", "Response cache applied");

                return chain.proceed(chain.request()).newBuilder()
                        .removeHeader("ApplyResponseCache")
                        .header("Cache-Control", "public, max-age=1440")
                        .build();
            }
            else
                Log.i("Cache", "Response cache not applied");

            return chain.proceed(chain.request());
        }
    }

    /**
     * Adds fixed client headers and the stored token to each request; addHeader appends rather
     * than replaces, so a header the request already has is sent twice.
     */
    public static class HeadersInterceptor implements Interceptor {
        private Context context;

        public HeadersInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();

            // A new PreferenceHelper is built per request, so the token sent is whatever is stored
            // at the moment the request goes out.
            PreferenceHelper prefs = new PreferenceHelper(context);
            String token = prefs.getToken();

            String deviceId = "";

            Request.Builder requestBuilder = request.newBuilder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("X-Device-Id", deviceId)
                    .addHeader("X-Device-Type", "AndroidTV")
                    .addHeader("X-App-Version", "25.4.2")
                    .addHeader("X-AUTH-TOKEN", token)
                    .addHeader("X-Push-Notification-Token", "");
            return chain.proceed(requestBuilder.build());
        }
    }
}
