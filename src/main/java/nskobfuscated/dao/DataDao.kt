/*
 * Room DAO that keeps DataEntity rows, of which callers read one.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DataEntity

@Dao
interface DataDao {
    /**
     * A row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DataEntity)

    /**
     * Null when the table is empty.
     */
    @Query("SELECT * FROM `unsubscribe_from_altcraft_data` LIMIT 1")
    suspend fun getData(): DataEntity?
}
