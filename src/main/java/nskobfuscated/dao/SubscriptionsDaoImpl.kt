/*
 * Implements SubscriptionsDao on top of BodyTableDaoImpl, which is given the scheduled_pushes
 * table, the body and id accessors and the constructor. insert delegates to insertRow and getAll
 * to all.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SubscriptionsEntity

/** What Room generates for SubscriptionsDao. */
class SubscriptionsDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<SubscriptionsEntity>(db, "scheduled_pushes", { it.body }, { it.id }, ::SubscriptionsEntity), SubscriptionsDao {
    override suspend fun insert(entity: SubscriptionsEntity) = insertRow(entity)
    override suspend fun getAll(): List<SubscriptionsEntity> = all()
}
