/*
 * Turns an API live stream list and an optional session into a LiveStreamInfo. Each of the three
 * playlists (HLS, MPD-P, MPD) goes through processPlayList. That step adds the session token with
 * addToken, then resolves mustache placeholders through StringUtils, so the token is in the URL
 * before resolution runs. Country and geo default to empty strings. The three deltas are scaled
 * into millisecond fields. Mapping fails with an exception when the list is null or when no
 * playlist yields a URL.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.player.model.Teleport
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils

object LiveInfoStreamMapper {
    @JvmStatic
    fun map(
        session: LiveStreamSession?,
        liveStreamList: LiveStreamList?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
    ): LiveStreamInfo {
        // A null list is rejected with the API1EM error id before any playlist is processed.
        if (liveStreamList == null) {
            throw StreamFormatInfoException(ErrorId.API1EM, "Empty live stream list")
        }

        // Null when the session object is missing; addToken then leaves every URL without the s
        // parameter.
        val sessionToken = session?.session

        val streamListHls = processPlayList(liveStreamList.getHls(), sessionToken, apiMustacheResolver, valvoroTeleportConfiguration)
        val streamListMpdp = processPlayList(liveStreamList.getMpdp(), sessionToken, apiMustacheResolver, valvoroTeleportConfiguration)
        val streamListMpd = processPlayList(liveStreamList.getMpd(), sessionToken, apiMustacheResolver, valvoroTeleportConfiguration)

        // Fails only when all three formats came out empty; one non-empty format is enough to
        // continue.
        if (streamListHls.isEmpty() && streamListMpdp.isEmpty() && streamListMpd.isEmpty()) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }

        // A missing delta becomes 0, and a present one is multiplied by 1000, e.g. an
        // hlsTimeStampDelta of 3 becomes 3000.
        val liveStreamInfo =
            LiveStreamInfo(
                country = liveStreamList.getCountry().orEmpty(),
                geo = liveStreamList.getGeo().orEmpty(),
                liveHlsStreamPlaylist = streamListHls,
                liveMpdStreamPlaylist = streamListMpd,
                liveMpdpStreamPlaylist = streamListMpdp,
                hlsTimeStampDeltaMs = liveStreamList.getHlsTimeStampDelta()?.let { it * 1000L } ?: 0L,
                dashTimeStampDeltaMs = liveStreamList.getDashTimeStampDelta()?.let { it * 1000L } ?: 0L,
                timeZoneMs = liveStreamList.getClientTimezoneDelta()?.let { it * 1000L } ?: 0L,
            )
        // Logs the whole mapped object at warning level before returning it.
        Loggi.w(liveStreamInfo.toString())
        return liveStreamInfo
    }

    /**
     * Returns an empty list for a null or empty input, and skips null or empty entries. When the
     * teleport configuration has an apiKey, each valid URL appears twice: first all Teleport
     * entries, then all MainStream entries. For example, [a, null, b] with a key gives
     * [Teleport(a), Teleport(b), MainStream(a), MainStream(b)], and without a key gives
     * [MainStream(a), MainStream(b)].
     */
    private fun processPlayList(
        urls: List<String?>?,
        session: String?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
    ): List<Stream> {
        if (urls.isNullOrEmpty()) return emptyList()

        val streamList = mutableListOf<Stream>()

        // Добавляем teleport : transport stream url
        if (valvoroTeleportConfiguration?.apiKey != null) {
            urls.forEach { rawUrl ->
                if (!rawUrl.isNullOrEmpty()) {
                    val url = StringUtils.replaceMustachesInUrl(addToken(rawUrl, session), apiMustacheResolver)
                    streamList.add(Teleport(url))
                }
            }
        }

        // Добавляем обычные ссылки
        urls.forEach { rawUrl ->
            if (rawUrl.isNullOrEmpty()) return@forEach
            val url = StringUtils.replaceMustachesInUrl(addToken(rawUrl, session), apiMustacheResolver)
            streamList.add(MainStream(url))
        }

        return streamList
    }

    /**
     * Appends the token as the s query parameter, choosing the separator by whether the URL
     * already has a query string.
     */
    private fun addToken(
        url: String?,
        token: String?,
    ): String {
        // Without a token the URL comes back unchanged, with a null URL turned into an empty
        // string.
        if (token.isNullOrEmpty()) {
            Loggi.w("SESSION", "Hls session value is null or empty")
            return url ?: ""
        }
        if (url.isNullOrEmpty()) return ""
        // With token t, "host/live.m3u8" becomes "host/live.m3u8?s=t", while "host/live?x=1"
        // becomes "host/live?x=1&s=t".
        return if (url.contains("?")) {
            "$url&s=$token"
        } else {
            "$url?s=$token"
        }
    }
}
