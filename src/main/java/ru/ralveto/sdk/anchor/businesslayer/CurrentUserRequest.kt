/*
 * Scans the stored accounts for one whose saved token is complete and unexpired. It then reads the
 * user id from that account's id token through TokenParser to form a GidUser.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.datalayer.TokenParser
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.GidUser

internal class CurrentUserRequest : AbstractRequest<GidUser?>() {


    private val accountStorage: IAccountStorage by GidServiceLocator.inject()
    private val tokenParser: TokenParser by GidServiceLocator.inject()



    // Returns the first account holding a complete, unexpired token with a user id
    override fun execute(): GidUser? {

        val accounts = accountStorage.getAccounts()
        // Accounts are tried in the order getAccounts returns them, and an empty list yields null.
        for (account in accounts) {

            val login = account.name
            val type = account.type

            val token = accountStorage.getToken(login)

            // A missing token, any blank token part or an expired token skips that account instead
            // of failing the whole lookup.
            if (token == null || token.idToken.isBlank() || token.accessToken.isBlank()
                || token.refreshToken.isBlank() || token.isExpired
            ) continue

            val gidToken = tokenParser.parseToken(token.idToken)

            val id = gidToken?.id
            if (id.isNullOrBlank()) continue

            return GidUser(id, login, type)
        }

        return null
    }
}
