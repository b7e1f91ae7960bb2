/*
 * Room DAO for SubscriptionEntity rows in the subscriptions table.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SubscriptionEntity

@Dao
interface ChannelsDao {
    /**
     * A row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SubscriptionEntity)

    @Query("DELETE FROM `subscriptions`")
    suspend fun clear()

    @Query("SELECT * FROM `subscriptions`")
    suspend fun getAll(): List<SubscriptionEntity>

    /**
     * Emits one row, or null on an empty table, after each change to the table.
     */
    @Query("SELECT * FROM `subscriptions` LIMIT 1")
    fun observe(): Flow<SubscriptionEntity?>
}
