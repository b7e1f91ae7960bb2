/*
 * Implements SocialsDao by setting up BodyTableDaoImpl with social_networks, the body and id
 * accessors and the SocialEntity constructor. insert and observe forward to that base class.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SocialEntity

/** What Room generates for SocialsDao. */
class SocialsDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<SocialEntity>(db, "social_networks", { it.body }, { it.id }, ::SocialEntity), SocialsDao {
    override suspend fun insert(entity: SocialEntity) = insertRow(entity)
    override fun observe(): Flow<SocialEntity?> = observeFirst()
}
