/*
 * Downloads and parses the force-capping config on the IO dispatcher, returning the config or
 * null. It calls the shared OkHttp client directly, parses the body with Gson and reports failures
 * to the given SecondaryApiErrorListener.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult

object CappingUtils {
    suspend fun fetchForceCapping(
        url: String,
        onErrorListener: SecondaryApiErrorListener
    ): ForceCappingResult.Config? {
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .build()

                val response = RetrofitSimpleClient.getOkHttpClient().newCall(request).execute()
                // A non-2xx status is passed on with its real code, then the response is closed
                // and null is returned.
                if (!response.isSuccessful) {
                    onErrorListener.onRequestHttpErrorCode(
                        code = response.code,
                        url = url,
                        e = Exception("Bad response")
                    )
                    response.close()
                    return@withContext null
                }

                // A null body falls through to the final null. An empty body makes Gson return
                // null, so reading config throws, and the generic catch reports it as a parse
                // error.
                response.body?.string()?.let {
                    return@withContext Gson().fromJson(it, ForceCappingResult::class.java).config
                }
            } catch (e: JsonSyntaxException) {
                onErrorListener.onParseResponseError(url, e)
                Loggi.e("GET_FORCE_CAPPING_CONFIG", "Cannot parse json response", e)
            } catch (e: IOException) {
                onErrorListener.onRequestHttpErrorCode(400, url, e)
                Loggi.e("GET_FORCE_CAPPING_CONFIG", "Response error", e)
            } catch (e: IllegalArgumentException) {
                onErrorListener.onRequestHttpErrorCode(400, url, e)
                Loggi.e("GET_FORCE_CAPPING_CONFIG", "Incorrect url", e)
            } catch (e: Exception) {
                onErrorListener.onParseResponseError(url, e)
                Loggi.e("GET_FORCE_CAPPING_CONFIG", "Response error", e)
            }

            return@withContext null
        }
    }
}
