/*
 * Room DAO for the smart_devices table: write a row, empty the table, and watch one row.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DeviceEntity

@Dao
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DeviceEntity)

    @Query("DELETE FROM `smart_devices`")
    suspend fun clear()

    /**
     * Emits the first row, or null, after each change to the table.
     */
    @Query("SELECT * FROM `smart_devices` LIMIT 1")
    fun observe(): Flow<DeviceEntity?>
}
