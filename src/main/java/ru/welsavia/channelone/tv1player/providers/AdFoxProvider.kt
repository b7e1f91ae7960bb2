/*
 * Fetches an advertising identifier (Lpdid) over HTTP and caches it in PreferencesManager, which
 * getLpdid then reads. updateLpdid makes no request once a value is stored or when no URL is
 * given. Otherwise it rewrites the URL to ask for JSON with a random value and awaits the Retrofit
 * call on the IO dispatcher. A failure is logged and leaves the stored value as it was.
 */
package ru.welsavia.channelone.tv1player.providers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.Lpdid
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager
import ru.welsavia.channelone.tv1player.util.await

internal object AdFoxProvider {

    suspend fun updateLpdid(
        adfoxGetIdUrl: String?,
        httpClient: Retrofit
    ) {
        // Any stored value ends the work here, so the identifier is requested at most once while a
        // value is kept.
        if (PreferencesManager.lpdid != null) return

        withContext(Dispatchers.IO) {
            if (adfoxGetIdUrl.isNullOrEmpty()) return@withContext

            val api = httpClient.create(AdApi::class.java)

            try {
                val call = api.getLpdid(buildLpdidRequestUrl(adfoxGetIdUrl)) ?: return@withContext

                // A null body or null value stores nothing, so the next call will request again.
                val lpdid = call.await()?.value
                if (lpdid != null) {
                    PreferencesManager.lpdid = lpdid
                }
            } catch (e: Exception) {
                Loggi.e(TAG, e)
            }
        }
    }

    fun getLpdid(): String? = PreferencesManager.lpdid

    /**
     * Requests the JSON response format instead of XML and fills in the random placeholder
     */
    private fun buildLpdidRequestUrl(adfoxGetIdUrl: String): String {
        // Example: "...?t=xml&r={{rand}}" becomes "...?t=json&r=" plus a random number. The
        // placeholder is matched ignoring case.
        return adfoxGetIdUrl
            .replace(
                TRANSFER_FORMAT_REGEX,
                "$1t=json"
            )
            .replace(
                RAND_PLACEHOLDER,
                MustacheUtils.randomU32Int,
                true
            )
    }

    private interface AdApi {

        @GET
        fun getLpdid(@Url url: String): Call<Lpdid>
    }

    /**
     * The captured separator is written back by "$1", so only a t parameter that directly follows
     * the separator is changed.
     */
    private val TRANSFER_FORMAT_REGEX = Regex("([?|&])t=xml")

    private const val TAG = "ADFOX_PROVIDER"
    private const val RAND_PLACEHOLDER = "{{rand}}"
}
