/*
 * Gathers user account operations in one class. Remote calls go through apiService, and the
 * mappers convert their results to domain models. The locally stored user is read, observed and
 * written through databaseStorage as entities. Sign-in state and the pass media id come from
 * preferencesStorage. None of the network methods writes its result to the database, so a caller
 * that wants the stored user refreshed must pass the returned User to saveUser.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.model.PurchaseInfoItem
import com.zentafen.club.data.model.PurchasePpv
import com.zentafen.club.data.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.mapper.PaymentTypesMapper
import nskobfuscated.mapper.PurchaseInfoMapper
import nskobfuscated.mapper.PurchasePpvMapper
import nskobfuscated.mapper.UserMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.api.ApiService
import nskobfuscated.params.UpdateAvatarParams
import nskobfuscated.params.UpdateUserParams

class UserRepository(
    private val preferencesStorage: PreferencesStorage,
    private val apiService: ApiService,
    private val userMapper: UserMapper,
    private val databaseStorage: DatabaseStorage,
    private val purchasePpvMapper: PurchasePpvMapper,
    private val purchaseInfoMapper: PurchaseInfoMapper,
    private val paymentTypesMapper: PaymentTypesMapper,
) {
    suspend fun getUser(): User {
        return userMapper.map(apiService.getUser().result)
    }

    suspend fun getPaymentTypes(): PaymentTypes {
        return paymentTypesMapper.map(apiService.getPaymentTypes().result)
    }

    /**
     * limit and offset are passed to the API unchanged, null included.
     */
    suspend fun getPurchaseHistory(limit: Int?, offset: Int?): List<PurchasePpv> {
        return apiService.getPurchaseHistory(limit, offset).items.map { purchasePpvMapper.map(it) }
    }

    suspend fun getPurchaseInfo(ids: List<String>): List<PurchaseInfoItem> {
        // An empty id list returns an empty list without making a network request.
        if (ids.isEmpty()) return emptyList()

        return apiService.getPurchaseInfo(ids)
            .items
            .mapNotNull { purchaseInfoMapper.map(it) }
    }

    suspend fun updateUser(
        hideResults: Boolean?,
        name: String?,
        email: String?,
        subscribeNews: Boolean?,
        terms: Boolean?
    ): User {
        val params = UpdateUserParams(hideResults, name, email, subscribeNews, terms)
        return userMapper.map(apiService.updateUser(params).result)
    }

    suspend fun updateAvatar(updateAvatarParams: UpdateAvatarParams): User {
        return userMapper.map(apiService.updateAvatar(updateAvatarParams).result)
    }

    suspend fun deletePaymentType(paymentTypeId: String) {
        apiService.deletePaymentType(paymentTypeId)
    }

    suspend fun registerDeviceId(id: String) {
        return apiService.registerDevice(id)
    }

    suspend fun deleteAccount() {
        return apiService.deleteAccount()
    }

    /**
     * Returns null when no user entity is stored; otherwise the entity is mapped to a User.
     */
    suspend fun getStoredUser(): User? = databaseStorage.getUser()?.let { userMapper.mapEntity(it) }

    fun getStoredUserFlow(): Flow<User?> {
        // Emits once for each emission of observeUser, turning a null entity into a null User
        // rather than skipping it.
        return databaseStorage.observeUser().map { userEntity -> userEntity?.let { userMapper.mapEntity(it) } }
    }

    suspend fun saveUser(user: User) {
        databaseStorage.insertUser(userMapper.toEntity(user))
    }

    /** Whether a user is signed in: an access token is stored. */
    fun isAuthorized(): Boolean = !preferencesStorage.getAccessToken().isNullOrEmpty()

    /**
     * A stored id that is null or empty both count as absent.
     */
    fun hasPassMediaId(): Boolean = !preferencesStorage.getPassMediaId().isNullOrEmpty()

    fun setPassMediaId(passMediaId: String) {
        preferencesStorage.setPassMediaId(passMediaId)
    }
}
