/*
 * Sends media analytics events to the Mediatag SDK. initialize builds a MediatagConfig, looks up
 * the advertising id on an IO coroutine, then starts the SDK on the main thread. trackEvent turns
 * MEDIA_SCOPE events into MediatagEvents and hands them to the SDK on the main thread. configure
 * pushes the user and hardware ids to the running instance, and reset destroys it.
 */
package com.zentafen.club.data.model.analytics

import android.app.Application
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import com.zentafen.club.data.model.analytics.events.VideoOpenEvent
import com.zentafen.club.data.model.analytics.params.EventParamTitle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.dorrara.mediatagsdk.Mediatag
import net.dorrara.mediatagsdk.MediatagEvent
import nskobfuscated.config.MediatagConfig
import timber.log.Timber
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.repository.ResourcesRepository

class DorraraAnalytics(
    private val resourcesRepository: ResourcesRepository,
    private val preferencesStorage: PreferencesStorage,
    private val appInfoRepository: AppInfoRepository
) : Analytics {

    /**
     * Read again on every access, so a cached advertising id stored later replaces the fallback id
     * from then on.
     */
    private val preferredId: String
        get() = preferencesStorage.cachedAdvertisingId ?: resourcesRepository.fallbackId

    val analyticType: AnalyticsType = AnalyticsType.MEDIA_SCOPE

    // Cached id if present, otherwise the device advertising id; null when the lookup fails.
    private fun fetchAdvertisingId(application: Application): String? {
        return try {
            return preferencesStorage.cachedAdvertisingId?.let { it }
                ?: return AdvertisingIdClient.getAdvertisingIdInfo(application).id
        } catch (error: Throwable) {
            // Rethrowing lets coroutine cancellation keep propagating instead of being logged and
            // turned into a null id.
            if (error is CancellationException) throw error
            else {
                Timber.d(error)
                null
            }
        }
    }

    override fun initialize(application: Application) {
        val mediatagSettings = MediatagConfig(
            CID,
            TMS
        )
            .apply { uidc = UIDC }
            .apply { if (!appInfoRepository.isProduction) url = TEST_ROOT_URL }
            .apply { uid = preferredId }

        // The advertising id lookup runs on IO, and hid is set before start, so the SDK starts
        // with the hardware id already filled in.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            mediatagSettings.hid = fetchAdvertisingId(application)
            withContext(Dispatchers.Main) {
                Mediatag.initialize(application)
                    .start(mediatagSettings)
            }
        }
    }

    override fun trackEvent(event: BaseAnalyticsEvent) {
        // Events not tagged MEDIA_SCOPE are ignored.
        if (event.types.contains(analyticType)) {
            CoroutineScope(Dispatchers.IO).launch {
                val contentType = event.eventParams.getInt(EventParamTitle.CONTENT_TYPE.title)
                // The CONTENT_TYPE value is an ordinal index into ContactTypes.entries, so it must
                // be between 0 and entries.size - 1.
                val contentTypeValue = MediatagEvent.ContactTypes.entries[contentType]
                val media = event.eventParams.getString(EventParamTitle.MEDIA.title)
                val idlc = event.eventParams.getString(EventParamTitle.IDLC.title)

                // Only a VideoOpenEvent gets the START view type; every other event is sent with a
                // null view type.
                val viewType = when(event) {
                    is VideoOpenEvent -> {
                        MediatagEvent.ViewTypes.START
                    }
                    else -> {
                        null
                    }
                }

                val dorraRaEvent = MediatagEvent(contentTypeValue).apply {
                    setViewType(viewType)
                    setContactId(IDC)
                    setLocalContactId(idlc)
                    setFirstTimestamp(0)
                    setVersion(0)

                    // Media is set only when the params contain it.
                    media?.let { setMedia(it) }
                }
                // Only IllegalArgumentException from addEvent is caught and logged; other
                // exceptions are not caught here.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        Mediatag.getInstance()
                            .addEvent(dorraRaEvent)
                    } catch (error: IllegalArgumentException) {
                        Timber.d(error)
                    }
                }
        }
    }
}

    /**
     * The user id is set right away on the caller's thread, while the hardware id follows later
     * from an IO coroutine.
     */
    override fun configure(application: Application, appInfoRepository: AppInfoRepository) {
        Mediatag.getInstance().setUserId(preferredId)
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            Mediatag.getInstance().setHardwareId(fetchAdvertisingId(application))
        }
    }

    fun reset() {
        Mediatag.destroy()
    }

    companion object {
        private const val TEST_ROOT_URL = "https://test-sdk-api.dorrara.net/api/post-event?"

        private const val CID = "your_client_id"
        private const val TMS = "your_client_id"
        private const val UIDC = 2
        private const val IDC = 123
    }
}
