package ru.welsavia.channelone.tv1player.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Shared client for the player's plain requests (config parts, ids, capping); full URLs are given per call. */
object RetrofitSimpleClient {
    private const val STAB_URL = "https://example.com/"

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    private val simpleRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(STAB_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun getClient(): Retrofit = simpleRetrofit

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = httpClient
}
