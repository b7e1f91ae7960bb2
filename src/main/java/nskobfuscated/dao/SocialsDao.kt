/*
 * Room access to social_networks. insert overwrites a conflicting row, and observe streams one
 * row, or null, as the table changes.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.SocialEntity

@Dao
interface SocialsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SocialEntity)

    @Query("SELECT * FROM `social_networks` LIMIT 1")
    fun observe(): Flow<SocialEntity?>
}
