/*
 * Lazily builds one shared Retrofit instance backed by one shared OkHttpClient, kept in static
 * fields. The first getClient call fixes the timeouts and cache; later calls return the same
 * instance and ignore their arguments. Responses are parsed with Gson, and requests may use
 * HTTP/1.1 or HTTP/2.
 */
package ru.welsavia.channelone.tv1player.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitOkHttpClient {

    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes of on-disk response cache.
     */
    private final static int MAX_CACHE_SIZE = 15 * 1024 * 1024;

    /**
     * Stub base URL, required by the Retrofit builder
     */
    private static final String STAB_URL = "https://example.com/";

    private static OkHttpClient okHttpClient;

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context, long connectTimeout, long readTimeout) {
        // Only the first call's settings take effect: getClient(ctx, 5000, 10000) followed by
        // getClient(ctx, 1000, 1000) still yields 5 s connect and 10 s read timeouts.
        if (retrofit == null) {
            if (okHttpClient == null) {
                okHttpClient = createOkHttpClient(context, connectTimeout, readTimeout);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(STAB_URL)
                    .client(okHttpClient)
                    .addConverterFactory(createConverterFactory())
                    .build();
        }
        return retrofit;
    }

    private static Converter.Factory createConverterFactory() {
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        return GsonConverterFactory.create(gson);
    }

    private static OkHttpClient createOkHttpClient(Context context, long connectTimeout, long readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are read as milliseconds; OkHttp treats 0 as no timeout.
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        // A null context leaves the client with no response cache.
        builder.cache(context != null ? createCache(context) : null);
        // OkHttp requires HTTP_1_1 to be among the listed protocols.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.HTTP_2);
        builder.protocols(protocols);
        return builder.build();
    }

    private static Cache createCache(Context context) {
        return new Cache(context.getCacheDir(), MAX_CACHE_SIZE);
    }
}
