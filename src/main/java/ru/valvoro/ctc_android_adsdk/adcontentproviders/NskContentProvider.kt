/*
 * Supplies an ad SDK instance together with its settings to the ad pipeline. getData either builds
 * an NskAds object from the settings or restores it from a saved bundle, then packs it with the
 * manifest tags and current position into a DataWrapper. Building from settings combines three
 * builders: global parameters, network timeouts and Everest parameters. The companion factory
 * returns null when construction throws. A single view is created on first use and returned by
 * adView from then on.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import nsk.ads.sdk.NskAds
import nsk.ads.sdk.libsettings.globalparams.EverestParams
import nsk.ads.sdk.libsettings.globalparams.GlobalParams
import nsk.ads.sdk.libsettings.net.NetworkTimeouts
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.ctc_android_adsdk.nsk.deviceTypeMapper
import ru.valvoro.ctc_android_adsdk.view.NskAdsView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

internal class NskContentProvider(
    private val nskSettings: NskSettings,
    private val context: Context,
    private val tagsListManifest: List<String> = emptyList(),
    private val currentPosition: Long? = null,
    private val isDebugEnvironment: Boolean,
    private val connectTimeoutMs: Int,
    private val readTimeoutMs: Int,
    private val writeTimeoutMs: Int,
    private val gaid: String?
) : AdContentProvider<NskAdsView> {

    /**
     * The view is built on the first adView call and reused afterwards, so every caller shares one
     * instance bound to the constructor's context.
     */
    private val view by lazy { NskAdsView(context) }

    companion object {
        private const val EMPTY_GAID = "00000000-0000-0000-0000-000000000000"

        /**
         * create passes no tagsListManifest or currentPosition, so providers made here always
         * carry an empty tag list and a null position.
         */
        fun create(
            nskSettings: NskSettings,
            context: Context,
            isDebugEnvironment: Boolean,
            connectTimeoutMs: Int,
            readTimeoutMs: Int,
            writeTimeoutMs: Int,
            gaid: String?
        ): NskContentProvider? = try {
            NskContentProvider(
                nskSettings = nskSettings,
                context = context,
                isDebugEnvironment = isDebugEnvironment,
                connectTimeoutMs = connectTimeoutMs,
                readTimeoutMs = readTimeoutMs,
                writeTimeoutMs = writeTimeoutMs,
                gaid = gaid
            )
        } catch (e: Exception) {
            // Any Exception during construction becomes null, so callers must treat null as a
            // failed provider rather than expect an exception.
            null
        }
    }

    class NskMeta : AdMeta

    /**
     * Bundles the SDK instance with the inputs that consumers of getData need alongside it.
     */
    data class DataWrapper(
        val initializedNskAds: NskAds?,
        val nskSettings: NskSettings,
        val tagsListManifest: List<String> = emptyList(),
        val currentPosition: Long? = null
    )

    /**
     * Because coroutineScope waits for its async child before returning, the Deferred handed back
     * is already completed, and the SDK is always created on the main dispatcher.
     */
    override suspend fun getData(): Deferred<DataWrapper> = coroutineScope {
        async(Dispatchers.Main) {
            // Without a saved bundle the SDK is configured from the settings; otherwise it is restored from the bundle
            val nskSdk = if (nskSettings.bundle == null) {
                val params = GlobalParams.Builder(
                    nskSettings.bundleId,
                    nskSettings.deviceType.deviceTypeMapper(),
                    nskSettings.uid,
                    nskSettings.lmt
                )
                    .apply {
                        // A blank or empty Huawei id leaves the OAID unset instead of sending an
                        // empty value.
                        if (nskSettings.huaweiId.isNotBlank()) {
                            setHuaweiOaid(nskSettings.huaweiId)
                        }
                        if (isDebugEnvironment) {
                            this.debugEnvironment()
                        }
                    }
                    .build()

                // All three timeouts are taken as milliseconds; for example, connectTimeoutMs =
                // 5000 becomes a five-second connect timeout.
                val networkTimeout = NetworkTimeouts.Builder()
                    .setConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .setWriteTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                    .setReadTimeOut(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build()

                // When everestSettings is null, every setter here receives null.
                val everestParams = EverestParams.Builder()
                    .setChannelSlug(nskSettings.everestSettings?.channelSlug)
                    .setValvoroUid(nskSettings.everestSettings?.valvoroUid)
                    .setValvoroSdkVersion(nskSettings.everestSettings?.valvoroSdkVersion)
                    .setValvoroSlug(nskSettings.everestSettings?.valvoroSlug)
                    .setContractorProjectId(nskSettings.everestSettings?.contractorProjectId)
                    .setContractorSeasonId(nskSettings.everestSettings?.contractorSeasonId)
                    .setContractorCategoryId(nskSettings.everestSettings?.contractorCategoryId)
                    .setRenExtOrInt(nskSettings.everestSettings?.renExtOrInt)
                    .build()

                val nskBuilder = NskAds.Builder(params)
                    .setNetworkTimeouts(networkTimeout)
                    .setEverestParams(everestParams)
                nskBuilder.build()

            } else {
                Log.e("NSK", "initNsk from bundle")
                NskAds(nskSettings.bundle)
            }


            DataWrapper(
                initializedNskAds = nskSdk,
                nskSettings = nskSettings,
                tagsListManifest = tagsListManifest,
                currentPosition = currentPosition
            )
        }
    }

    /**
     * Like getData, this returns an already completed Deferred, here holding a fresh NskMeta
     * marker that carries no data.
     */
    override suspend fun getMeta(): Deferred<NskMeta> = coroutineScope {
        async { NskMeta() }
    }

    override fun adView(): NskAdsView = view
}
