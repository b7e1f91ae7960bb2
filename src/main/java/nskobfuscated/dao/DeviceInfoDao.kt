/*
 * Room DAO for user_devices: write a row, empty the table, read one row once, or watch it.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DeviceInfoEntity

@Dao
interface DeviceInfoDao {
    /**
     * A row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DeviceInfoEntity)

    @Query("DELETE FROM `user_devices`")
    suspend fun clear()

    /**
     * Returns at most one row, and null when the table is empty.
     */
    @Query("SELECT * FROM `user_devices` LIMIT 1")
    suspend fun getAll(): DeviceInfoEntity?

    @Query("SELECT * FROM `user_devices` LIMIT 1")
    fun observe(): Flow<DeviceInfoEntity?>
}
