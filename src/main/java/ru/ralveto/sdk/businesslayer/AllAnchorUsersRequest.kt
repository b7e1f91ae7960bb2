/*
 * Builds AnchorUser entries for every stored account that has a usable session. Accounts with a
 * blank name or type are skipped. Each remaining account's stored token is checked before
 * UserInfoApi is called, so expired or incomplete tokens cost no network request.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.data.UserInfoApi
import nskobfuscated.model.AnchorUser
import nskobfuscated.request.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.datalayer.AccountStorage

class AllAnchorUsersRequest : BaseRequest<List<AnchorUser>>() {

    private val storage by lazy { DiContainer.resolve(AccountStorage::class.java) }
    private val api by lazy { DiContainer.resolve(UserInfoApi::class.java) }

    override fun execute(): List<AnchorUser> =
        storage.accounts()
            .filter { !it.name.isNullOrBlank() && it.type?.isNotBlank() ?: false }
            .mapNotNull { account ->
                val name = account.name
                val accountType = account.type
                val userData = storage.getToken(name)
                // Null token data, any blank token or expiry drops the account.
                if (userData == null
                    || userData.accessToken().isBlank()
                    || userData.refreshToken().isBlank()
                    || userData.idToken().isBlank()
                    || userData.isExpired()
                )
                    return@mapNotNull null

                val userInfo = api.getUserInfo(userData.accessToken())
                val userId = userInfo?.id()
                // A null response or a blank id drops the account too.
                if (userId.isNullOrBlank()) return@mapNotNull null

                AnchorUser(userId, name, accountType, true)
            }
}
