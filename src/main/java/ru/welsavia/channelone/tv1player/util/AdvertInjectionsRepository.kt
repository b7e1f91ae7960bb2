/*
 * Fetches the ad injection schedule from a fixed URL and returns null on any failure. The
 * constructor is private, so the companion factory, which builds the API from a given Retrofit, is
 * the only way to create the repository. Most failures are reported to the
 * SecondaryApiErrorListener before null is returned.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.stream.MalformedJsonException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.AdInjectionScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule

class AdvertInjectionsRepository private constructor(
        private val adInjectionScheduleApi: AdInjectionScheduleApi,
        private val mScheduleUrl: String?,
        private val secondaryApiErrorListener: SecondaryApiErrorListener
) {

    companion object {

        fun createInstance(retrofit: Retrofit,
                           adInjectionScheduleUrl: String?,
                           secondaryApiErrorListener: SecondaryApiErrorListener
        ): AdvertInjectionsRepository {
            val api = retrofit.create(AdInjectionScheduleApi::class.java)
            return AdvertInjectionsRepository(api, adInjectionScheduleUrl, secondaryApiErrorListener)
        }

    }


    /**
     * Blocks the calling thread, since Call.execute runs the request synchronously. It returns the
     * parsed body only on a 2xx response.
     */
    fun schedule(): AdInjectSchedule? {
        // A null or empty URL returns null with no request and no listener call. This check also
        // lets mScheduleUrl be used as a non-null String below.
        if (mScheduleUrl.isNullOrEmpty()) {
            return null
        }
        try {
            val response = adInjectionScheduleApi.getAdInjectionSchedule(mScheduleUrl).execute()
            return if (response.isSuccessful) {
                response.body()
            } else {
                Loggi.e("Response with http error code", mScheduleUrl)
                secondaryApiErrorListener.onRequestHttpErrorCode(response.code(), mScheduleUrl,
                        HttpRequestException(response.code())
                )
                null
            }
        } catch (e: Exception) {
            // Exceptions are mapped to listener calls. Malformed JSON goes to
            // onParseResponseError, a timeout is reported as HTTP 504 and an unknown host as 404,
            // while any other exception is only logged.
            if (e is MalformedJsonException) {
                Loggi.e("Cant parse json. ${e.message}", e)
                secondaryApiErrorListener.onParseResponseError(mScheduleUrl, e)
            } else if (e is SocketTimeoutException) {
                Loggi.e("Response with http error code", mScheduleUrl)
                secondaryApiErrorListener.onRequestHttpErrorCode(504, mScheduleUrl,
                        HttpRequestException(504)
                )
            } else if (e is UnknownHostException) {
                Loggi.e("Response with http error code", mScheduleUrl)
                secondaryApiErrorListener.onRequestHttpErrorCode(404, mScheduleUrl,
                        HttpRequestException(404)
                )
            } else {
                Loggi.e("Cant get ad inject schedule", e)
            }
        }

        // Reached only after an exception was caught.
        return null
    }

}
