/*
 * Passes the held anonymous token to IAnchorApi.refreshAnonymToken and returns its result; the API
 * is looked up lazily on first execute.
 */
package ru.ralveto.sdk.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IAnchorApi
import ru.ralveto.sdk.objects.AnonymToken

class RefreshAnonymToken(private val oldToken: AnonymToken): AbstractRequest<AnonymToken>() {

    private val api by lazy { GidServiceLocator.inject(IAnchorApi::class.java) }

    override fun execute(): AnonymToken {
        return api.refreshAnonymToken(oldToken)
    }
}
