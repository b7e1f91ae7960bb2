/*
 * Returns whatever account storage holds as the OpenAuthToken for one account name, which may be
 * null.
 */
package ru.ralveto.sdk.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.OpenAuthToken

internal class GetTokenForUserRequest(
    private val accountName: String
) : AbstractRequest<OpenAuthToken?>() {

    private val storage: IAccountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    override fun execute(): OpenAuthToken? {
        return storage.getToken(accountName)
    }

}
