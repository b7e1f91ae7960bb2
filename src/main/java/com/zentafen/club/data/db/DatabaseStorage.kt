/*
 * Wraps a Room AppDatabase kept in match-tv.db and exposes one-line suspend getters, inserts and
 * Flow observers, each handing off to a single DAO. Most observers apply distinctUntilChanged so
 * collectors skip consecutive equal values. observeChannels and observeUser do not, so they can
 * repeat a value when Room re-queries. clearAllTables empties four of the nine tables.
 */
package com.zentafen.club.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import nskobfuscated.entity.DataEntity
import nskobfuscated.entity.DeviceEntity
import nskobfuscated.entity.DeviceInfoEntity
import nskobfuscated.entity.PopularQueriesEntity
import nskobfuscated.entity.SocialEntity
import nskobfuscated.entity.SubscriptionEntity
import nskobfuscated.entity.SubscriptionsEntity
import nskobfuscated.entity.UserEntity
import nskobfuscated.entity.ViewedStoriesEntity

class DatabaseStorage(context: Context) {

    /**
     * Each DatabaseStorage builds its own Room instance. The file opens on the first query, and
     * MIGRATION_1_2 runs then if the stored schema is at version 1.
     */
    private val db = Room.databaseBuilder(
        context,
        AppDatabase::class.java,
        "match-tv.db"
    ).addMigrations(MIGRATION_1_2).build()

    /**
     * Clears users, channels, device info and devices one after another, not in one transaction,
     * so an exception partway leaves the earlier tables already empty. Data, subscriptions,
     * socials, popular queries and viewed stories are kept.
     */
    suspend fun clearAllTables() {
        db.usersDao().clear()
        db.channelsDao().clear()
        db.deviceInfoDao().clear()
        db.deviceDao().clear()

    }

    /**
     * Emits the stored row or null. distinctUntilChanged compares consecutive values with equals,
     * so when Room re-queries after a table change, an equal result, including null after null, is
     * dropped.
     */
    fun observePopularQueries(): Flow<PopularQueriesEntity?> = db.popularQueriesDao().observe().distinctUntilChanged()
    suspend fun getSubscriptions(): List<SubscriptionsEntity> = db.subscriptionsDao().getAll()
    fun observeDevices(): Flow<DeviceEntity?> = db.deviceDao().observe().distinctUntilChanged()
    fun observeSocials(): Flow<SocialEntity?> = db.socialsDao().observe().distinctUntilChanged()
    suspend fun getChannels(): List<SubscriptionEntity> = db.channelsDao().getAll()
    /**
     * Without distinctUntilChanged, every invalidation of the channels table emits again, even if
     * the row is unchanged.
     */
    fun observeChannels(): Flow<SubscriptionEntity?> = db.channelsDao().observe()
    suspend fun getData(): DataEntity? = db.dataDao().getData()
    suspend fun getUser(): UserEntity? = db.usersDao().getUser()
    suspend fun getDeviceInfos(): DeviceInfoEntity? = db.deviceInfoDao().getAll()
    fun observeDeviceInfos(): Flow<DeviceInfoEntity?> = db.deviceInfoDao().observe().distinctUntilChanged()
    fun observeUser(): Flow<UserEntity?> = db.usersDao().observe()
    suspend fun getViewedStories(): ViewedStoriesEntity? = db.viewedStoriesDao().getAll()
    fun observeViewedStories(): Flow<ViewedStoriesEntity?> = db.viewedStoriesDao().observe().distinctUntilChanged()


    suspend fun insertPopularQuery(popularQueriesEntity: PopularQueriesEntity) = db.popularQueriesDao().insert(popularQueriesEntity)
    suspend fun insertSubscription(subscriptions: SubscriptionsEntity) =
        db.subscriptionsDao().insert(subscriptions)
    suspend fun insertDevice(devices: DeviceEntity) = db.deviceDao().insert(devices)
    suspend fun insertSocial(socials: SocialEntity) = db.socialsDao().insert(socials)
    suspend fun insertChannel(subscriptions: SubscriptionEntity) =
        db.channelsDao().insert(subscriptions)
    suspend fun insertData(data: DataEntity) = db.dataDao().insert(data)
    suspend fun insertUser(user: UserEntity) = db.usersDao().insert(user)
    suspend fun insertDeviceInfo(devices: DeviceInfoEntity) = db.deviceInfoDao().insert(devices)
    suspend fun insertViewedStories(viewedStoriesEntity: ViewedStoriesEntity) = db.viewedStoriesDao().insert(viewedStoriesEntity)


    companion object {

        // Creates popular_queries with a TEXT primary key id and a TEXT body, both NOT NULL. These
        // columns must match PopularQueriesEntity, or Room's schema check after the migration
        // throws.
        private val MIGRATION_1_2 = object : Migration(1, 2) {

            override fun migrate(db: SupportSQLiteDatabase) {

                db.execSQL(
                    "CREATE TABLE 'popular_queries' ('id' TEXT NOT NULL, 'body' TEXT NOT NULL, PRIMARY KEY('id'))"
                )

            }
        }

    }
}
