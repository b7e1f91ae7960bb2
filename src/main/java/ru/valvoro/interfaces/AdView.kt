/*
 * Declares the contract for an ad player: a state flow, preparation and caching, playback control,
 * and suspend getters for VAST, creative and timing metadata. Only hitUrl has a body: it fills URL
 * templates from VAST settings, removes empty parameters and sends the request through
 * NetworkManager on the IO dispatcher.
 */
package ru.valvoro.interfaces

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState

interface AdView {
    val state: StateFlow<AdViewState>

    suspend fun prepare(data: Any?, adSettings: AdSettings?)
    fun beginCaching()

    suspend fun play(adMsecLeft: Long)
    suspend fun stopAd()

    suspend fun getVastURL(): String?
    suspend fun getAdDuration(): Int
    suspend fun getAdRemainingTime(): Int
    suspend fun getIsAdPod(): Boolean?
    suspend fun getErid(): String?

    suspend fun getAllViews(): List<AdView>
    suspend fun getMeta(): AdMeta
    suspend fun getCreativeURL(): String?
    suspend fun getCreativeBannerId(): String?
    suspend fun getCreativeMimetype(): String?
    fun release()

    // Подставляет значения в шаблоны URL, убирает пустые параметры и отправляет запрос в IO-диспетчере
    suspend fun hitUrl(
        uri: Uri,
        settings: VastSettings?,
        responseMetadataCallback: ((status: Boolean,
                                    errorMessage: String,
                                    responseCode: Int,
                                    throwable: Throwable?) -> Unit)? = null,
    ) {
        // When settings is null, both placeholder maps are passed as null.
        val urlBuilder = prepareUrl(
            url = uri.toString(),
            valuesForMustaches = settings?.valuesForMustaches,
            valuesForBrackets = settings?.valuesForBrackets,
        )

        // Empty query parameters are stripped after substitution, so placeholders that resolved to
        // nothing are dropped.
        val cleaned = clearEmptyParams(urlBuilder)

        val preparedURIString = Uri.parse(cleaned)

        // The IO dispatcher keeps the network call off the caller's dispatcher, and hitUrl
        // suspends until touch returns.
        withContext(Dispatchers.IO) {
            // The result is forwarded only when a callback was supplied; otherwise it is
            // discarded.
            NetworkManager.touch(
                preparedURIString,
                httpClientSettings = settings?.httpClientSettings,
                responseResult = { status, error, responseCode, throwable ->
                    responseMetadataCallback?.invoke(status, error, responseCode, throwable)
                }
            )
        }
    }
}
