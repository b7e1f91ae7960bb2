/*
 * Builds a GidUser for a stored account from the id inside its id token, and returns null when the
 * account, its tokens or that id are missing.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.datalayer.TokenParser
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.GidUser

class UserRequest(private val name: String) : AbstractRequest<GidUser?>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    private val tokenParser by lazy { GidServiceLocator.inject(TokenParser::class.java) }

    override fun execute(): GidUser? =
        accountStorage.getAccount(name)?.let { account ->
            var result: GidUser? = null
            // Shadows the constructor name; the token lookup below uses the stored account's name.
            val name = account.name
            val type = account.type
            val token = accountStorage.getToken(name)
            // All three token strings must be non-blank; a null token fails this check, so token
            // is non-null inside the block.
            if (
                !token?.idToken.isNullOrBlank()
                && !token?.accessToken.isNullOrBlank()
                && !token?.refreshToken.isNullOrBlank())
            {
                // A null parse result, a null id or a blank id leaves result null.
                tokenParser.parseToken(token!!.idToken)?.id?.run {
                    if (isNotBlank()) {
                        result = GidUser(
                            id = this, name = name, type = type
                        )
                    }
                }
            }
            result
        }
}
