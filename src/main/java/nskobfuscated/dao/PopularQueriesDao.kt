/*
 * Room access to the popular_queries table. insert replaces any row it conflicts with, and observe
 * emits one row, or null when the table is empty, again each time the table changes.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.PopularQueriesEntity

@Dao
interface PopularQueriesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PopularQueriesEntity)

    @Query("SELECT * FROM `popular_queries` LIMIT 1")
    fun observe(): Flow<PopularQueriesEntity?>
}
