/*
 * Declares the Room schema of nine entity classes at version 2, with one abstract accessor per DAO
 * that Room implements. DatabaseStorage builds an instance and sends all of its reads and writes
 * through these accessors.
 */
package com.zentafen.club.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import nskobfuscated.dao.ChannelsDao
import nskobfuscated.dao.DataDao
import nskobfuscated.dao.DeviceDao
import nskobfuscated.dao.DeviceInfoDao
import nskobfuscated.dao.PopularQueriesDao
import nskobfuscated.dao.SocialsDao
import nskobfuscated.dao.SubscriptionsDao
import nskobfuscated.dao.UsersDao
import nskobfuscated.dao.ViewedStoriesDao
import nskobfuscated.entity.DataEntity
import nskobfuscated.entity.DeviceEntity
import nskobfuscated.entity.DeviceInfoEntity
import nskobfuscated.entity.PopularQueriesEntity
import nskobfuscated.entity.SocialEntity
import nskobfuscated.entity.SubscriptionEntity
import nskobfuscated.entity.SubscriptionsEntity
import nskobfuscated.entity.UserEntity
import nskobfuscated.entity.ViewedStoriesEntity

/**
 * Changing the version needs a matching Migration in DatabaseStorage. The 1-to-2 step only adds
 * popular_queries, so any other schema change needs its own step or Room fails when it opens the
 * file.
 */
@Database(
    entities = [
        SubscriptionEntity::class,
        UserEntity::class,
        DataEntity::class,
        SubscriptionsEntity::class,
        DeviceEntity::class,
        SocialEntity::class,
        DeviceInfoEntity::class,
        PopularQueriesEntity::class,
        ViewedStoriesEntity::class
    ],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Serves SubscriptionEntity rows, as DatabaseStorage uses it. SubscriptionsEntity is handled
     * separately by subscriptionsDao.
     */
    abstract fun channelsDao(): ChannelsDao
    abstract fun usersDao(): UsersDao
    abstract fun dataDao(): DataDao
    abstract fun subscriptionsDao(): SubscriptionsDao
    abstract fun deviceDao(): DeviceDao
    abstract fun socialsDao(): SocialsDao
    abstract fun deviceInfoDao(): DeviceInfoDao
    abstract fun popularQueriesDao(): PopularQueriesDao
    abstract fun viewedStoriesDao(): ViewedStoriesDao

    companion object
}
