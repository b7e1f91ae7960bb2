/*
 * Lists the stored accounts that count as usable users. An account is kept only if its name and
 * type are non-blank, storage holds a token for it with non-blank id and refresh tokens, and the
 * parsed id token yields a non-blank id. Each account that passes becomes a GidUser with that id,
 * name and type; every other account is skipped without error.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.datalayer.TokenParser
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.GidUser

class AllAnchorUsersRequest : AbstractRequest<List<GidUser>>() {

    private val accountStorage by GidServiceLocator.inject<IAccountStorage>()
    private val tokenParser by GidServiceLocator.inject<TokenParser>()

    override fun execute(): List<GidUser> {
        val result = mutableListOf<GidUser>()
        accountStorage.getAccounts().forEach { account ->
            val name = account.name
            if (!name.isNullOrBlank()) {
                val type = account.type
                if (!type.isNullOrBlank()) {
                    val token = accountStorage.getToken(account.name)
                    if (token != null) {
                        if (!token.idToken.isBlank() && !token.refreshToken.isBlank()) {
                            // parseToken may return null, and that drops the account just as a
                            // blank id does.
                            val idToken = tokenParser.parseToken(token.idToken)
                            val id = idToken?.id
                            if (!id.isNullOrBlank()) {
                                result.add(GidUser(id, name, type))
                            }
                        }
                    }
                }
            }
        }
        return result
    }
}
