/*
 * Fetches sociodemographic data per channel (epgId), caches it in PreferencesManager as a string
 * and reports request, load and error events to an optional tracker. updateSocdemData reads the
 * cached entry for the channel to decide whether a new request is needed. It then resolves the
 * request URL through the resolver and sends the bearer token. A "success" response is mapped and
 * cached, while a "no_info" response is only reported to the tracker. The other readers parse the
 * cached string back, so writing and reading must use matching formats.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context
import com.google.gson.JsonObject
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.mappers.SocdemDataMapper
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.await

internal object SocdemProvider {

    suspend fun updateSocdemData(
        context: Context?,
        socdem: Socdem,
        socdemApiUrl: String,
        isStart: Boolean = false,
        httpClient: Retrofit,
        apiMustacheResolver: ApiMustacheResolver,
        epgId: String,
        valvoroStatisticTracker: ValvoroStatisticTracker?
    ) {
        // A null context returns before the tracker or cache is touched.
        if (context == null) return

        val currentTimestamp = Date().time

        // The request is skipped only when all three hold. Example: a cached entry with
        // recheckOnChannelChange false, an expiry later than now and isStart false returns here. A
        // missing entry makes needToRecheck true, so a request is made.
        if (
            !needToRecheck(epgId)
            && currentTimestamp < getExpiryTimestamp(epgId)
            && !isStart
        ) {
            return
        }

        withContext(Dispatchers.IO) {
            valvoroStatisticTracker?.socdemRequest()

            // The epg id is set on the resolver before the URL is built, so the resolved URL
            // refers to this channel.
            apiMustacheResolver.setEpgId(epgId)
            val validUrl = apiMustacheResolver.createValidUrl(socdemApiUrl)
            val api = httpClient.create(SocdemApi::class.java)

            try {
                val call = api.getSocdemData("Bearer " + socdem.token, validUrl)
                val socdemData: JsonObject? = call.await()
                // A missing status gives null and falls through to the warning branch.
                val status = socdemData?.get(STATUS)?.asString
                if (socdemData != null && status == Status.SUCCESS.value) {
                    val socioDemographic =
                        SocdemDataMapper.map(socdemData, socdem.socdemParamsMap)
                    // Only a success overwrites the cache, so after "no_info" the old entry still
                    // drives the expiry and recheck checks.
                    saveSocdemData(socioDemographic, epgId)
                    valvoroStatisticTracker?.socdemParams =
                        StringUtils.base64Encode(socdemData.toString())
                    valvoroStatisticTracker?.socdemLoad()
                } else if (socdemData != null && status == Status.NO_INFO.value) {
                    valvoroStatisticTracker?.socdemParams =
                        StringUtils.base64Encode(socdemData.toString())
                    valvoroStatisticTracker?.socdemLoad()
                } else {
                    // A null body or an unknown status changes neither the cache nor the tracker's
                    // load or error events.
                    Loggi.w(TAG, "Unknown status from Socdem response: $status")
                }
            } catch (e: Exception) {
                // Any exception is caught here, logged and passed to the tracker as an error.
                Loggi.e(TAG, "Error while fetching Socdem data: ${e.message}")
                valvoroStatisticTracker?.socdemError(e)
            }
        }
    }

    fun saveSocdemData(socioDemographic: SocioDemographic, epgId: String) {
        // The toString form is what StringUtils.toSocioDemographics parses in the readers below.
        PreferencesManager.setSocdemData(epgId, socioDemographic.toString())
    }

    /**
     * Checks if the stored sociodemographic data should be updated so it can be obtained again from the server
     */
    private fun needToRecheck(epgId: String): Boolean {
        // With no cached entry this returns true, which forces a request.
        return PreferencesManager.getSocdemData(epgId)?.let(StringUtils::toSocioDemographics)
            ?.recheckOnChannelChange
            ?: true
    }

    /**
     * Returns the expiry timestamp of the stored sociodemographic data
     */
    private fun getExpiryTimestamp(epgId: String): Long {
        // With no cached entry the minimum Long is returned, so the current time is never below it
        // and the data counts as expired.
        return PreferencesManager.getSocdemData(epgId)?.let(StringUtils::toSocioDemographics)
            ?.getExpiryDateTimestamp()
            ?: Long.MIN_VALUE
    }

    /**
     * Returns stored sociodemographic data
     */
    fun getSocdemParamsByEpgId(epgId: String): Map<String, String> {
        // Returns an empty map when nothing is cached for this channel.
        return PreferencesManager.getSocdemData(epgId)?.let(StringUtils::toSocioDemographics)
            ?.getSocdemProperties()
            ?: emptyMap()
    }

    private interface SocdemApi {

        @GET
        fun getSocdemData(@Header("Authorization") token: String, @Url url: String): Call<JsonObject>
    }

    /**
     * Each value is compared with the response's "status" field.
     */
    enum class Status(val value: String) {
        SUCCESS("success"),
        NO_INFO("no_info")
    }

    private const val TAG = "SOCDEM_PROVIDER"
    private const val STATUS = "status"
    private const val BEARER = "Bearer"
}
