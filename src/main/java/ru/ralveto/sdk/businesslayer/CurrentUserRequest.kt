/*
 * Returns the first stored account with a usable session as an AnchorUser, or null when none
 * qualifies. Token data is validated locally before UserInfoApi is called, so later accounts are
 * queried only while earlier ones fail.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.data.UserInfoApi
import nskobfuscated.model.AnchorUser
import nskobfuscated.request.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.datalayer.AccountStorage

class CurrentUserRequest : BaseRequest<AnchorUser?>() {

    private val storage by lazy { DiContainer.resolve(AccountStorage::class.java) }
    private val api by lazy { DiContainer.resolve(UserInfoApi::class.java) }

    override fun execute(): AnchorUser? {
        // Unlike AllAnchorUsersRequest, accounts with blank names or types are not filtered out
        // here.
        storage.accounts().forEach { account ->
            val name = account.name
            val accountType = account.type
            val userData = storage.getToken(name)
            if (userData == null
                || userData.accessToken().isBlank()
                || userData.refreshToken().isBlank()
                || userData.idToken().isBlank()
                || userData.isExpired()
            ) return@forEach

            val userInfo = api.getUserInfo(userData.accessToken())
            val userId = userInfo?.id()
            if (userId.isNullOrBlank()) return@forEach

            // Because forEach is inline, this return leaves execute itself and skips the remaining
            // accounts.
            return AnchorUser(userId, name, accountType)
        }
        return null
    }
}
