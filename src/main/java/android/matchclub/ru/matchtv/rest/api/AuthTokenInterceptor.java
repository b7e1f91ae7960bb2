/*
 * Stamps device and app headers plus an auth token onto every outgoing OkHttp request, and
 * refreshes the token before sending when fewer than two minutes of validity remain, or after a
 * 401/403 reply. A static AtomicBoolean elects one refreshing thread and closes a static
 * ConditionVariable. Other threads block on it for up to 35 seconds and then reuse the shared
 * new_token. refreshToken calls the refresh endpoint through a separate Retrofit client built by
 * createService, stores the result in PreferenceHelper and broadcasts a reload. A rejected refresh
 * clears the credentials, and loginForm then restarts the app at the splash screen.
 */
package android.matchclub.ru.matchtv.rest.api;

import android.matchclub.ru.matchtv.utils.Constants;

import android.content.Context;
import android.content.Intent;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.RefreshTokenRequest;
import android.matchclub.ru.matchtv.rest.model.RefreshTokenResponse;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.utils.Crypt;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthTokenInterceptor implements Interceptor {

    public static final String AUTH = "auth";
    public static final String RELOAD = "reload";
    private static final String BODY_PARAM_KEY_GRANT_TYPE = "grant_type";
    private static final String BODY_PARAM_VALUE_GRANT_TYPE = "refresh_token";
    private static final String BODY_PARAM_KEY_REFRESH_TOKEN = "refresh_token";
    private static final String X_AUTH_APP = "smart";
    private static final String TAG_THIS = "AuthTokenInterceptor";
    private static final int RESPONSE_UNAUTHORIZED_401 = 401;
    private static final int RESPONSE_UNAUTHORIZED_403 = 403;
    private static final int RESPONSE_UNAUTHORIZED_450 = 450;
    private static final int RESPONSE_HTTP_CLIENT_ERROR = 4;
    private static final int RESPONSE_HTTP_SERVER_ERROR = 5;
    private static final int RESPONSE_HTTP_RANK_2XX = 2;

    /**
     * Starts open, so requests pass straight through unless a refresh has closed it; being static,
     * it is shared by every interceptor instance.
     */
    private static final ConditionVariable LOCK = new ConditionVariable(true);
    /**
     * Only the thread whose compareAndSet from false to true succeeds performs the refresh; the
     * others wait on LOCK.
     */
    private static final AtomicBoolean mIsRefreshing = new AtomicBoolean(false);

    private PreferenceHelper prefs;
    private Retrofit.Builder builder;
    private OkHttpClient.Builder httpClient;

    private Context context;
    /**
     * -999999999 is the "unknown" sentinel also written by loginForm and after login requests;
     * isExpired reloads the real value from preferences anyway.
     */
    private volatile long expired_time = -999999999;
    private boolean refreshTokenProcess = false;

    /**
     * When true, proactive refresh is skipped and the real response is replaced by a synthetic
     * code-600 response.
     */
    private boolean process_stop = false;

    /**
     * Last token produced by a refresh, read by waiting threads after LOCK opens; once non-null it
     * overrides the stored token on every later request from this instance.
     */
    String new_token = null;

    public AuthTokenInterceptor(Context context) {
        this.context = context;
        this.prefs = new PreferenceHelper(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // The stored token goes on first; later setAuthHeader calls replace X-AUTH-TOKEN because
        // header() overwrites existing values.
        setAuthHeader(builder, prefs.getToken());

        Log.d(TAG_THIS, "Token is expired = " + isExpired());

        // Proactive refresh is skipped for URLs containing any of these substrings, so those calls
        // go out with the stored token even when it is near expiry.
        if (isExpired() && !originalRequest.url().toString().contains("security")
                && !originalRequest.url().toString().contains("statistics") && !originalRequest.url().toString().contains("pass-media")
                && !originalRequest.url().toString().contains("registration") && !originalRequest.url().toString().contains("smart-device") && !originalRequest.url().toString().contains("init/index") && !process_stop) {

            // LOCK is closed for the duration of the refresh, and the finally block reopens it and
            // clears the flag even if refreshToken or proceed throws, so waiters are never stuck
            // past their timeout.
            if (mIsRefreshing.compareAndSet(false, true)) {
                LOCK.close();
                try {
                    new_token = refreshToken(true);
                    if (new_token != null) {
                        setAuthHeader(builder, new_token);
                        return chain.proceed(builder.build());
                    } else {
                        // Passing null adds no token, so the stored token set earlier stays on the
                        // request.
                        setAuthHeader(builder, null);
                        return chain.proceed(builder.build());
                    }
                } finally {
                    LOCK.open();
                    mIsRefreshing.set(false);
                }

            } else {
                Log.w(TAG_THIS, "Wait while refreshing " + originalRequest.url().toString());
                // Returns false after 35 s without the lock opening; the request then falls
                // through to the normal send path below.
                boolean allow = LOCK.block(35000);
                if (allow) {
                    Log.w(TAG_THIS, "start after wait refreshing " + originalRequest.url().toString());
                    setAuthHeader(builder, new_token);
                    return chain.proceed(builder.build());
                }
            }
        }
        // Applies whether or not the token was expired, so a token refreshed by any earlier
        // request replaces the stored one here.
        if (new_token != null) {
            Log.d(TAG_THIS, "after wait set logs");
            setAuthHeader(builder, new_token);
        }
        originalRequest = builder.build();
        Log.d(TAG_THIS, ">>> Sending Request >>>\n" + "To: " + originalRequest.url() + "\nHeaders:" + originalRequest.headers() + "\nBody: " + originalRequest.toString());
        Response response = chain.proceed(originalRequest);
        Log.d(TAG_THIS, "<<< Receiving Request response <<<\n" + "To: " + response.request().url() + "\nHeaders: " + response.headers() + "\nCode: " + response.code() + "\nBody: " + response.request().toString());

        // Any URL containing "login" resets the cached expiry to the sentinel.
        if (originalRequest.url().toString().contains("login")) {
            expired_time = -999999999;
        }

        if (process_stop) {
            return new Response.Builder().protocol(Protocol.HTTP_2).message("none...").code(600).request(chain.request()).build();
        }
        // The body is read only to log it; the request is then resent, with a fresh token from
        // this thread or the one a concurrent refresher produced.
        if (response.code() == RESPONSE_UNAUTHORIZED_401 || response.code() == RESPONSE_UNAUTHORIZED_403) {
            Log.w(TAG_THIS, "Request responses code: " + response.code());
            Log.w(TAG_THIS, "Request responses body: " + response.body().string());
            if (mIsRefreshing.compareAndSet(false, true)) {
                LOCK.close();
                try {
                    new_token = refreshToken(true);
                } finally {
                    LOCK.open();
                    mIsRefreshing.set(false);
                }
                setAuthHeader(builder, new_token);
                return chain.proceed(builder.build());
            } else {
                Log.w(TAG_THIS, "Wait while refreshing " + originalRequest.url().toString());
                boolean allow = LOCK.block(35000);
                if (allow) {
                    Log.w(TAG_THIS, "start after wait refreshing " + originalRequest.url().toString());
                    // A null token after waiting means the other thread's refresh was rejected, so
                    // the user is sent back to login.
                    if (new_token == null) {
                        loginForm();
                    }
                    setAuthHeader(builder, new_token);
                    return chain.proceed(builder.build());
                }
            }
        } else if (response.code() == RESPONSE_UNAUTHORIZED_403 || response.code() == RESPONSE_UNAUTHORIZED_450) {
            Log.d(TAG_THIS, "Catch error 403/450 (2)");
            // For 450 the stored token is blanked and the login flow started, but only when a
            // context is present.
            if (context != null && response.code() == RESPONSE_UNAUTHORIZED_450) {
                prefs.saveToken("", true);
                loginForm();
            }
        } else {
            Log.w(TAG_THIS, "Request responses code: " + response.code());
        }

        return response;
    }


    /**
     * Uses header(), not addHeader(), so calling it again on the same builder replaces these
     * values instead of duplicating them.
     */
    private void setAuthHeader(Request.Builder builder, String token) {
        Log.i(TAG_THIS, "Setting authentication header...");
        String device_id = prefs.id();
        builder.header("Content-type", "application/json")
                .header("X-Device-Id", device_id)
                .header("X-AUTH-APP", X_AUTH_APP)
                .header("X-Device-Type", "AndroidTV")
                .header("X-App-Version", "25.4.2");

        if (token != null)
            builder.header("X-AUTH-TOKEN", token);
        builder.build();
    }

    /**
     * Synchronized on the instance. Returns the new access token on success, null when the server
     * rejects the refresh with 401/403, and the currently stored token when offline, on any other
     * status, or after a network failure.
     */
    private synchronized String refreshToken(boolean retry) {

        final String refresh_token = prefs.getToken();
        String refresh_token_refresh;


        Log.w(TAG_THIS, "Refreshing tokens... ; old token present = " + !TextUtils.isEmpty(refresh_token));
        Log.w(TAG_THIS, "Refreshing tokens... ; old token ref present = " + !TextUtils.isEmpty(prefs.getTokenRefresh()));


        // Offline, the stored token comes back unchanged and the caller resends with it.
        if (!isInternetAvailable()) {
            return refresh_token;
        }

        // Waits 2 s before every attempt, including the single retry below.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Built on a client without this interceptor, so the refresh call itself does not go back
        // through intercept.
        ApiMain mainService = createService(ApiMain.class);
        RefreshTokenRequest body = new RefreshTokenRequest();
        body.setApp_id(2);

        Log.d(TAG_THIS, "rft present = " + !TextUtils.isEmpty(prefs.getTokenRefresh()));

        body.setRefresh_token(Crypt.encrypt(prefs.getTokenRefresh()));

        Call<RefreshTokenResponse> refreshTokenCall = mainService.refreshCall(body);
        try {
            retrofit2.Response<RefreshTokenResponse> tokenResponse = refreshTokenCall.execute();
            Log.d(TAG_THIS, "tokenResponse.code() = " + tokenResponse.code());
            // Success requires status 200 plus a non-null body and result; anything else ends in
            // one of the branches below.
            if (tokenResponse.code() == 200 && tokenResponse.body() != null && tokenResponse.body().getResult() != null) {

                Log.d(TAG_THIS, " get new token, ok");

                refresh_token_refresh = tokenResponse.body().getResult().getToken().getAccess_token();

                // Access token, both expiry forms and the new refresh token are all persisted, so
                // the next isExpired call reads the new expiry from preferences.
                prefs.saveToken(refresh_token_refresh, true);
                prefs.saveTokenExpires(tokenResponse.body().getResult().getToken().getExpires_in());
                prefs.saveTokenExpiresLong(tokenResponse.body().getResult().getToken().getExpires_in());
                prefs.saveRefreshToken(tokenResponse.body().getResult().getToken().getRefresh_token());

                this.expired_time = DateUtilsEx.getCorrectDateInMillis(tokenResponse.body().getResult().getToken().getExpires_in());

                // The reload broadcast goes out 500 ms later on the main thread, after the new
                // token is saved.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AUTH);
                        intent.setAction(RELOAD);
                        context.sendBroadcast(intent);
                    }
                }, 500);

            } else if (tokenResponse.code() == RESPONSE_UNAUTHORIZED_403 || tokenResponse.code() == RESPONSE_UNAUTHORIZED_401) {
                Log.w(TAG_THIS, "error refresh token");
                // A rejected refresh clears the auth flag and both tokens before loginForm, so a
                // restart begins logged out.
                prefs.setAuthComplete(0);
                prefs.saveToken("", false);
                prefs.saveRefreshToken("");
                loginForm();
                return null;
            } else {
                return refresh_token;
            }
        } catch (IOException e) {
            Log.w(TAG_THIS, "error refresh token");
            Log.w(TAG_THIS, "error refresh token " + e.getMessage());
            e.printStackTrace();
            // The recursive call passes false, which caps a refresh at two attempts per call.
            if (retry) {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ee) {
                    ee.printStackTrace();
                }

                return refreshToken(false);
            }
            return refresh_token;
        }
        Log.w(TAG_THIS, "Refresh Token end");
        return refresh_token_refresh;
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit on every call and overwrites the httpClient and
     * builder fields. Requests get body-level logging, 30 s timeouts, and the same device headers
     * as setAuthHeader, but no auth token.
     */
    public <S> S createService(Class<S> serviceClass) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final String device_id = prefs.id();

        httpClient = new OkHttpClient.Builder();
        builder =
                new Retrofit.Builder()
                        .baseUrl(Constants.baseUrl("https://api-v2.streaming.example"))
                        .addConverterFactory(GsonConverterFactory.create());


        OkHttpClient client = httpClient
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.header("Content-type", "application/json")
                                .header("X-Device-Id", device_id)
                                .header("X-AUTH-APP", X_AUTH_APP)
                                .header("X-Device-Type", "AndroidTV")
                                .header("X-App-Version", "25.4.2").build();

                        Request request = requestBuilder.build();

                        Log.d(TAG_THIS, ">>> Sending Request >>>\n" + "To: " + request.url() + "\nHeaders:" + request.headers() + "\nBody: " + request.toString());

                        return chain.proceed(request);

                    }
                }).build();

        Retrofit retrofit = builder.client(client).build();

        return retrofit.create(serviceClass);
    }

    /**
     * Clears the token, resets stored expiry to the sentinel and clears the auth flag, then
     * broadcasts LOGOUT. One second later on the main thread it starts SplashActivity in a cleared
     * new task and ends the process.
     */
    protected void loginForm() {
        prefs.saveToken("", false);
        prefs.saveTokenExpiresLong(-999999999);
        prefs.setAuthComplete(0);

        Intent intent = new Intent("LOGOUT");
        context.getApplicationContext().sendBroadcast(intent);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The activity launch comes before killProcess, so the splash screen opens in a
                // fresh process.
                context.getApplicationContext().getApplicationContext().startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 1000);
    }

    /**
     * An empty token counts as not expired, so no refresh is tried without one. Otherwise it is
     * expired when fewer than two whole minutes remain, by integer division. Expiry 150 s ahead
     * gives 150000/60000 = 2, not expired; 119 s ahead gives 1, expired; any past time gives 0 or
     * less, expired.
     */
    public boolean isExpired() {
        long minute = 60 * 1000;
        if (TextUtils.isEmpty(prefs.getToken())) {
            return false;
        }

        // Either way the expiry is reloaded from preferences, so the value saved by refreshToken
        // or loginForm is what counts.
        if (this.expired_time != -999999999 && this.expired_time != 0) {
            this.expired_time = prefs.getTokenExpiresLong();
        } else {
            this.expired_time = prefs.getTokenExpiresLong();
        }

        long currentTime = System.currentTimeMillis();
        Log.d(TAG_THIS, "Expires = " + DateUtilsEx.getCorrectedDate("dd.MM.yyyy HH:mm:ss", expired_time));
        Log.d(TAG_THIS, "current  = " + DateUtilsEx.getCorrectedDate("dd.MM.yyyy HH:mm:ss", currentTime));

        Log.d(TAG_THIS, "Expires date " + (((this.expired_time - currentTime)) / minute));

        return ((this.expired_time - currentTime)) / minute < 2;
    }



    /**
     * Only Wi-Fi, cellular or Ethernet transport on the active network counts as online; a missing
     * ConnectivityManager or capabilities means offline.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)));
    }
}
