/*
 * Room access to scheduled_pushes as SubscriptionsEntity rows. insert replaces a row on conflict,
 * and getAll reads every row once, giving an empty list when there are none.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SubscriptionsEntity

@Dao
interface SubscriptionsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SubscriptionsEntity)

    @Query("SELECT * FROM `scheduled_pushes`")
    suspend fun getAll(): List<SubscriptionsEntity>
}
