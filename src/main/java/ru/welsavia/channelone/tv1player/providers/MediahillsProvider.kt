/*
 * Fetches audience socio-demographic data over Retrofit and caches it in a private
 * SharedPreferences file. updateMediahillsData first checks the cached expiry and recheck flag. It
 * then resolves the URL on the IO dispatcher through ApiMustacheResolver with the EPG id. It calls
 * the API with a Bearer header and hands a result whose status is "success" to saveMediahillsData.
 * That function stores the expiry, the recheck flag and colon-joined gender and age strings, which
 * getGenders and getAges return as empty strings until something is saved.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.MediahillsResult
import ru.welsavia.channelone.tv1player.api.entries.SocioDemographic
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.await

internal object MediahillsProvider {

    private const val MEDIAHILLS_PREFS_NAME = "mediahills_prefs"
    private const val EXPIRY_TIMESTAMP = "expiry_timestamp"
    private const val RECHECK_ON_CHANNEL_CHANGE = "recheck_on_channel_change"
    private const val MEMBERS_GENDER = "members_gender"
    private const val MEMBERS_AGE = "members_age"

    private const val BEARER = "Bearer"

    internal interface MediahillsApi {

        @GET
        fun getMediahillsData(
            @Header("Authorization") token: String,
            @Url url: String
        ): Call<MediahillsResult>?
    }

    suspend fun updateMediahillsData(
        context: Context?,
        mediahillsUrl: String?,
        mediahillsToken: String?,
        isStart: Boolean = false,
        httpClient: Retrofit,
        apiMustacheResolver: ApiMustacheResolver,
        epgId: String?,
    ) {
        val now = Date().time
        context ?: return

        val needsRecheck = needToRecheck(context = context)
        val expiry = getExpiryTimestamp(context = context)

        // Skips only when no recheck is flagged, the cached expiry is still ahead and this is not
        // a start call. With nothing stored, the expiry defaults to Long.MAX_VALUE and the flag to
        // false, so before the first save only isStart = true triggers a fetch.
        if (!needsRecheck && now < expiry && !isStart) {
            return
        }

        withContext(Dispatchers.IO) {
            if (mediahillsUrl.isNullOrEmpty() || mediahillsToken.isNullOrEmpty()) {
                return@withContext
            }

            // Sets the EPG id on the shared resolver before building the URL; a null id is passed
            // as an empty string.
            apiMustacheResolver.setEpgId(epgId.orEmpty())
            val resolvedUrl = apiMustacheResolver.createValidUrl(mediahillsUrl)
            val response = httpClient.create(MediahillsApi::class.java)

            try {
                val result = response.getMediahillsData(
                    token = "$BEARER $mediahillsToken",
                    url = resolvedUrl
                )?.await()

                // A null call or any status other than "success" returns early and leaves the
                // cached data untouched.
                if (result?.status != "success") {
                    return@withContext
                }

                saveMediahillsData(context, result)
            } catch (e: Exception) {
                // Exceptions from the request are logged and swallowed, so they do not reach the
                // caller and the previous cache stays in place.
                Loggi.e("MEDIAHILLS_PROVIDER", e)
            }
        }
    }

    internal fun saveMediahillsData(context: Context, mediahillsResult: MediahillsResult) {
        // The inner apply is Kotlin's scope function grouping all puts on one editor; the outer
        // apply() is the editor's asynchronous commit.
        context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            val expiryDate = TimeUtils.stringToDate(
                date = mediahillsResult.expiryDate,
                format = "yyyy-MM-dd'T'HH:mm:ss'Z'",
                isUtcTimeZone = true
            )

            // A missing or unparseable expiry date keeps whatever timestamp was stored before
            // rather than overwriting it.
            if (expiryDate != null) {
                putLong(EXPIRY_TIMESTAMP, expiryDate.time)
            }

            putBoolean(RECHECK_ON_CHANNEL_CHANGE, mediahillsResult.recheckOnChannelChange ?: false)
            putString(MEMBERS_GENDER, extractGenders(mediahillsResult.socioDemographics))
            putString(MEMBERS_AGE, extractAges(mediahillsResult.socioDemographics))
        }.apply()
    }

    fun getAges(context: Context): String {
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(MEMBERS_AGE, "") ?: ""
    }

    fun getGenders(context: Context): String {
        return context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(MEMBERS_GENDER, "") ?: ""
    }

    private fun needToRecheck(context: Context): Boolean {
        val sp = context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean(RECHECK_ON_CHANNEL_CHANGE, false)
    }

    private fun getExpiryTimestamp(context: Context): Long {
        val sp = context.getSharedPreferences(MEDIAHILLS_PREFS_NAME, Context.MODE_PRIVATE)
        return sp.getLong(EXPIRY_TIMESTAMP, Long.MAX_VALUE)
    }

    /**
     * Null entries and null genders are dropped before joining, so entries with genders "m", null
     * and "f" give "m:f", and a null list gives "".
     */
    private fun extractGenders(socioDemographic: List<SocioDemographic?>?): String {
        socioDemographic ?: return ""
        return socioDemographic.mapNotNull { it?.gender }.joinToString(":")
    }

    private fun extractAges(socioDemographic: List<SocioDemographic?>?): String {
        socioDemographic ?: return ""
        return socioDemographic.mapNotNull { it?.age }.joinToString(":")
    }
}
