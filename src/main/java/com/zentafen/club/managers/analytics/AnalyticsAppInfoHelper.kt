/*
 * Gathers context values for analytics: which package installed the app, the user's passMediaId,
 * whether any subscription is active, and the current and previous screen names. After
 * attachLifecycle, the database's user and channel flows are mapped and observed as LiveData tied
 * to the owner, and each emission updates userName and hasSubscription. The suspend query methods
 * read the same data once and leave the cached fields untouched. Screen fields change only through
 * updateScreen, which is synchronized, and setScreenName, which is not.
 */
package com.zentafen.club.managers.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import kotlinx.coroutines.flow.map
import nskobfuscated.logging.Logger
import nskobfuscated.mapper.SubscriptionMapper
import nskobfuscated.mapper.UserMapper
import nskobfuscated.utils.ValueHelpers

class AnalyticsAppInfoHelper(
    private val databaseStorage: DatabaseStorage,
    private val userMapper: UserMapper,
    private val subscriptionMapper: SubscriptionMapper,
    private val context: Context
) {

    var userName: String? = null
        private set

    var hasSubscription: Boolean = false
        private set

    var previousScreenName: String? = null
        private set

    var screenName: String? = null
        private set

    /**
     * Identity of the current screen; the first updateScreen with a null hash returns false
     * because null equals null.
     */
    private var screenHashCode: Int? = null

    var installSource: String = ""
        get() {
            // The field starts blank, so the first read resolves the installer and later reads
            // reuse it; a blank resolved value is resolved again on the next read.
            if (field.isNullOrBlank()) {
                field = resolveInstallSource()
            }
            return field
        }
        private set

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Without this call both observers return early, so userName and hasSubscription keep their
     * defaults.
     */
    fun attachLifecycle(lifecycle: LifecycleOwner) {
        this.lifecycleOwner = lifecycle
        observeUserInfo()
        observeSubscriptions()
    }

    private fun resolveInstallSource(): String {
        val context = context
        val packageName = context.packageName
        var result: String? = null
        try {
            val packageManager: PackageManager = context.getPackageManager()
            // API 30 added getInstallSourceInfo; older releases use the deprecated
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= 30) {
                result = packageManager
                    .getInstallSourceInfo(packageName)
                    .installingPackageName
            } else {
                @Suppress("deprecation")
                result = packageManager.getInstallerPackageName(packageName)
            }
        } catch (e: Exception) {
            // A failed lookup is logged and treated like a missing installer.
            Logger.d(e)
            result = null
        }
        return ValueHelpers.orDefault(result, "unknown_source")
    }

    private fun observeSubscriptions() {
        val owner = lifecycleOwner ?: return
        databaseStorage.observeChannels()
            .map { channelEntities ->
                channelEntities?.let { subscriptionMapper.map(it) }
            }
            .asLiveData()
            .observe(owner) { subscriptions ->
                handleSubscriptions(subscriptions)
            }
    }

    private fun handleSubscriptions(subscriptions: List<SubscriptionInfo>?) {
        // One channel with a non-null currentSubscription is enough; a null list gives false.
        hasSubscription = subscriptions?.any { it.currentSubscription != null } ?: false
    }

    private fun observeUserInfo() {
        val owner = lifecycleOwner ?: return
        databaseStorage.observeUser()
            .map { userEntity ->
                userEntity?.let { userMapper.map(it) }
            }
            .asLiveData()
            .observe(owner) { user ->
                handleUserInfo(user)
            }
    }

    private fun handleUserInfo(user: User?) {
        userName = user?.passMediaId
    }


    suspend fun queryHasSubscription(): Boolean {
        val subscriptions = databaseStorage.getChannels().firstOrNull()?.let { channelEntities ->
            subscriptionMapper.map(channelEntities)
        }
        // A missing channel list counts as -1, so it returns false the same way as zero active
        // subscriptions.
        val count = subscriptions?.count { it.currentSubscription != null } ?: -1
        return count > 0
    }

    suspend fun queryUserInfo(): User? {
        return databaseStorage.getUser()?.let { userEntity ->
            userMapper.map(userEntity)
        }
    }

    // Reports a change only when the screen identity differs from the current one
    @Synchronized
    fun updateScreen(newScreenName: String, screenHashCode: Int?): Boolean {
        if (screenHashCode != this.screenHashCode) {
            previousScreenName = screenName
            screenName = newScreenName
            this.screenHashCode = screenHashCode
            return true
        }
        return false
    }

    /**
     * Sets the name only, leaving previousScreenName and the hash as they were, so a later
     * updateScreen with the same hash still returns false.
     */
    fun setScreenName(source: String) {
        screenName = source
    }
}
