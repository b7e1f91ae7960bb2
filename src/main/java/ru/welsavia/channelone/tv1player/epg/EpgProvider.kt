/*
 * Keeps the channel's programme list and the programme on air. firstOnceRequest fetches and
 * evaluates once while the caller waits. startEpgApiRequestLoop then runs two periodic coroutines
 * on the main dispatcher: one replaces the list from the API, and one works out again which
 * programme covers the current time. The getters and isAdsAllowed all answer from currentProgram,
 * and release cancels the shared job, which ends both loops.
 */
package ru.welsavia.channelone.tv1player.epg

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * Programme guide of the channel: fetched from the EPG API once before playback and then every
 * [apiRequestRepeatMs]; every [refreshRepeatMs] the programme on air at [currentTimeMs] is looked up
 * and a change is reported to the listener.
 */
class EpgProvider(
    private val epgUrl: String,
    private val apiRequestRepeatMs: Long,
    private val refreshRepeatMs: Long,
    private val httpClient: OkHttpClient,
    private val listener: InternalEpgListener,
    private val currentTimeMs: () -> Long = { System.currentTimeMillis() },
) : CoroutineScope {

    // Parent of every coroutine launched here; release cancels it, which ends both loops at once.
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private class EpgAnswer(@SerializedName("programs") val programs: List<Program>?)

    @Volatile
    private var programs: List<Program> = emptyList()
    private var currentProgram: Program? = null
    private var loop: Job? = null

    fun getCurrentProgram(): Program? = currentProgram

    fun getCurrentAd(): List<AdPositionEntry?>? = currentProgram?.adPositions

    fun getCurrentTvisUrl(): String? = currentProgram?.tvisUrl?.takeIf { it.isNotBlank() }

    /** Ads are allowed unless the programme on air forbids them. */
    fun isAdsAllowed(): Boolean = currentProgram?.isAdsAllowed ?: true

    suspend fun firstOnceRequest() {
        request()
        refresh()
    }

    fun startEpgApiRequestLoop() {
        if (loop != null) return
        loop = launch {
            launch {
                while (isActive) {
                    // The delay comes before the action because firstOnceRequest already did the
                    // initial fetch and refresh; for example, with apiRequestRepeatMs 60000 the
                    // first loop fetch happens one minute after the start.
                    delay(apiRequestRepeatMs)
                    request()
                }
            }
            while (isActive) {
                delay(refreshRepeatMs)
                refresh()
            }
        }
    }

    fun release() {
        job.cancel()
    }

    private suspend fun request() {
        if (epgUrl.isEmpty()) return
        val answer = withContext(Dispatchers.IO) {
            try {
                // use closes the response on every path; a non-2xx status yields null rather than
                // an exception, so it is treated like a failed request.
                httpClient.newCall(Request.Builder().url(epgUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) null
                    else Gson().fromJson(response.body?.string(), EpgAnswer::class.java)
                }
            } catch (e: Exception) {
                Loggi.e("EPG request error", e)
                null
            }
        }
        // Only a successful answer with a programs array replaces the list, with null entries
        // dropped; a failed request leaves the previous list in place.
        answer?.programs?.let { programs = it.filterNotNull() }
    }

    private fun refresh() {
        val now = currentTimeMs()
        // With nothing on air, because of a gap in the guide or an empty list, the previous
        // programme is kept rather than cleared.
        val onAir = programs.firstOrNull { it.isOnAir(now) } ?: return
        val previous = currentProgram
        if (previous != null && previous.id == onAir.id) return
        currentProgram = onAir
        listener.newProgramStarted(onAir)
        // The tvis URL comparison is separate from the programme change. Two consecutive
        // programmes with the same tvis URL fire newProgramStarted but not onTvisUrlChanged. The
        // first programme after start fires it only if its URL is non-null, because
        // previous?.tvisUrl is null then.
        if (previous?.tvisUrl != onAir.tvisUrl) listener.onTvisUrlChanged()
    }
}
