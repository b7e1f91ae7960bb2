package ru.welsavia.channelone.tv1player.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.player.RestrictionsListener
import ru.welsavia.channelone.tv1player.player.VideoPlayer

/**
 * Broadcast restrictions of the channel (periods the stream may not be shown here): the
 * restrictions API answers {"restrictions": [{"begin": sec, "end": sec}, ...]}. The answer is
 * fetched every refresh period; while the stream time lies inside a period the player shows the
 * replacement instead of the channel.
 */
class RestrictionsRepository(
    private val restrictionsApiInfo: RestrictionsApiInfo,
    private val httpClient: OkHttpClient,
    private val errorListener: SecondaryApiErrorListener? = null,
) {

    private class Answer(@SerializedName("restrictions") val restrictions: List<Period?>?)

    private class Period(@SerializedName("begin") val begin: Double?, @SerializedName("end") val end: Double?) {
        fun contains(timestampMs: Long): Boolean {
            val beginMs = ((begin ?: 0.0) * 1000).toLong()
            val endMs = ((end ?: 0.0) * 1000).toLong()
            return timestampMs in beginMs until endMs
        }
    }

    @Volatile
    private var periods: List<Period> = emptyList()

    val replacementUrl: String get() = restrictionsApiInfo.restrictionsReplacementUrl

    fun isRestricted(timestampMs: Long): Boolean = periods.any { it.contains(timestampMs) }

    /** Fetches the restrictions; on an error the last known ones stay. */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        val urls = listOf(restrictionsApiInfo.restrictionsApiUrl).filter { it.isNotEmpty() } +
            restrictionsApiInfo.restrictionsApiUrls
        for (url in urls) {
            try {
                httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        errorListener?.onRequestHttpErrorCode(response.code, url, HttpRequestException(response.code))
                        return@use
                    }
                    val answer = Gson().fromJson(response.body?.string(), Answer::class.java)
                    periods = answer?.restrictions?.filterNotNull().orEmpty()
                    return@withContext
                }
            } catch (e: JsonSyntaxException) {
                errorListener?.onParseResponseError(url, e)
            } catch (e: Exception) {
                Loggi.e("RESTRICTIONS", "Restrictions request error", e)
            }
        }
    }

    /**
     * Keeps the player in step with the restrictions: the channel gives way to the replacement when
     * a period starts and comes back when it ends.
     */
    internal fun observe(scope: CoroutineScope, listener: RestrictionsListener, timestampMs: () -> Long): Job =
        scope.launch(Dispatchers.Main) {
            while (isActive) {
                refresh()
                val restricted = isRestricted(timestampMs())
                val contentType = listener.getPlayerContentType()
                if (restricted && contentType == VideoPlayer.ContentType.MAIN) {
                    listener.startRestriction()
                } else if (!restricted && contentType == VideoPlayer.ContentType.RESTRICTION) {
                    listener.startMainVideo()
                }
                delay(restrictionsApiInfo.restrictionsRefreshPeriod)
            }
        }
}
