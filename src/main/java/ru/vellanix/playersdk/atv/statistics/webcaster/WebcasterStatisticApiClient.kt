/*
 * Sends one Webcaster statistics report as a URL-form-encoded POST through the injected
 * HttpRequestHelper, mapping each argument to its form field name.
 */
package ru.vellanix.playersdk.atv.statistics.webcaster

import java.net.URL

import ru.vellanix.playersdk.atv.statistics.HttpRequestHelper

/**
 *
 * WebcasterStatisticApiClient doesn't support JSON POST request
 * and additional headers.
 *
 * @SEE StatisticApiClient
 */
internal class WebcasterStatisticApiClient(
    private val httpRequestHelper: HttpRequestHelper,
) {

    /**
     * Suspends until the helper's request call returns; the minutes count arrives already as a
     * string.
     */
    internal suspend fun sendWebcasterStatistics(
        url: String,
        provider: String,
        uid: String,
        socialId: String?,
        appId: String,
        minutes: String,
        ticket: String,
        sign: String,
        exp: String?,
        outerId: String?
    ) {
        // The nullable socialId, exp and outerId stay in the map as null values, and the helper
        // decides how those are encoded.
        val urlParams = mapOf(
            "provider" to provider,
            "uid" to uid,
            "social_id" to socialId,
            "app_id" to appId,
            "m" to minutes,
            "ticket" to ticket,
            "sign" to sign,
            "exp" to exp,
            "outer_id" to outerId
        )
        // URL(url) throws MalformedURLException for a malformed url before any request is made.
        httpRequestHelper.doUrlFormEncodedPostRequest(
            URL(url),
            urlParams
        )
    }
}
