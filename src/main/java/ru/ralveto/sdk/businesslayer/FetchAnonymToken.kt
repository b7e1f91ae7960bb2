/*
 * Fetches an AnonymToken from the anchor API by sending the app and device identifiers as a
 * two-entry parameter map.
 */
package ru.ralveto.sdk.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IAnchorApi
import ru.ralveto.sdk.objects.AnonymToken

internal class FetchAnonymToken(
    private val appId: String,
    private val deviceId: String
) : AbstractRequest<AnonymToken>() {

    /**
     * The API is resolved from the service locator on first use rather than at construction.
     */
    private val api: IAnchorApi by lazy { GidServiceLocator.inject(IAnchorApi::class.java) }


    override fun execute(): AnonymToken {
        val params = mapOf(
            "appId" to appId,
            "deviceId" to deviceId
        )
        return api.fetchAnonymToken(params)
    }

}
