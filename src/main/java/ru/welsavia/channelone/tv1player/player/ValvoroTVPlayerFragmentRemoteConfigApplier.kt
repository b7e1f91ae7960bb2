/*
 * Applies a fetched remote config to the player fragment in one suspend call. It schedules capping
 * checks, fills the player configuration, sets up tracking and cast discovery, and refreshes the
 * AdFox id on the IO dispatcher. Only after that returns does it arm the buffering timeout and
 * start the player.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.util.Loggi

internal class ValvoroTVPlayerFragmentRemoteConfigApplier(
    private val remoteConfig: RemoteConfig,
    private val fragment: ValvoroTVPlayerFragment,
    private val configUrl: Ref.ObjectRef<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (remoteConfig.isForcedCappingEnabled()) {
            // Any pending capping job is cancelled first, so repeated applies leave only one
            // delayed check scheduled.
            fragment.beforeForceCappingCheckJob?.cancel()
            fragment.beforeForceCappingCheckJob = scope.launch {
                delay(remoteConfig.getForcedCappingConfigLoadAfterPlayerStartMsec())

                fragment.setupForceCappingCheckerJob(
                    remoteConfig.getForcedCappingConfigUrl(),
                    remoteConfig.getForcedCappingConfigReloadAfterMsec()
                )
            }
        }

        fragment.playerConfiguration.populateWithRemoteConfig(
            remoteConfig,
            fragment.apiMustacheResolver
        )

        Loggi.d(remoteConfig.toString())

        // The configuration is marked complete only after it is populated, and before the tracker
        // setup reads its tracking and epgId values.
        fragment.playerConfiguration.setConfigurationComplete()
        fragment.initValvoroTracker(fragment.playerConfiguration.tracking)
        fragment.valvoroStatisticTracker?.setSdkConfigUrl(configUrl.element)
        fragment.valvoroStatisticTracker?.setEpgId(fragment.playerConfiguration.epgId)
        fragment.setGoogleAdId()
        fragment.cafSender = remoteConfig.cafSender
        // The previous scan job is cancelled, so discovery runs once for each applied config.
        fragment.cafScannerJob?.cancel()
        fragment.cafScannerJob = scope.launch(Dispatchers.Main) {
            fragment.startCastDiscovery(fragment.cafSender)
        }

        withContext(Dispatchers.IO) {
            // If the fragment has no context, only the AdFox refresh is skipped; the rest of this
            // method still runs.
            if (fragment.context == null) {
                return@withContext
            }

            val adfoxGetIdUrl = fragment.playerConfiguration.adfoxGetIdUrl
            val client = RetrofitSimpleClient.getClient()

            AdFoxProvider.updateLpdid(adfoxGetIdUrl, client)
        }
        // The timeout is optional: a null value arms no checker, and the value is narrowed to Int.
        fragment.playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let {
            fragment.setupBufferingTimeoutChecker(it.toInt())
        }

        fragment.initializePlayer()
        fragment.updateSocdem(true)
        fragment.initWatermark(remoteConfig.watermark)
    }
}
