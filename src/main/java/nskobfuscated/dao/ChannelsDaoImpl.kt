/*
 * Implements ChannelsDao by binding the shared body-and-id table code to the subscriptions table.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SubscriptionEntity

/** What Room generates for ChannelsDao. */
class ChannelsDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<SubscriptionEntity>(db, "subscriptions", { it.body }, { it.id }, ::SubscriptionEntity), ChannelsDao {
    override suspend fun insert(entity: SubscriptionEntity) = insertRow(entity)
    override suspend fun clear() = clearRows()
    override suspend fun getAll(): List<SubscriptionEntity> = all()
    // Re-reads all rows on each table change and emits the first, or null.
    override fun observe(): Flow<SubscriptionEntity?> = observeFirst()
}
