/*
 * Room access to viewed_stories. getAll reads one row, or null when the table is empty, a single
 * time, and observe streams the result of the same query as the table changes.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.ViewedStoriesEntity

@Dao
interface ViewedStoriesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ViewedStoriesEntity)

    @Query("SELECT * FROM `viewed_stories` LIMIT 1")
    suspend fun getAll(): ViewedStoriesEntity?

    @Query("SELECT * FROM `viewed_stories` LIMIT 1")
    fun observe(): Flow<ViewedStoriesEntity?>
}
