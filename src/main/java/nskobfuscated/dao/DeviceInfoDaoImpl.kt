/*
 * Implements DeviceInfoDao on the shared body-and-id table code for user_devices.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DeviceInfoEntity

/** What Room generates for DeviceInfoDao. */
class DeviceInfoDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<DeviceInfoEntity>(db, "user_devices", { it.body }, { it.id }, ::DeviceInfoEntity), DeviceInfoDao {
    override suspend fun insert(entity: DeviceInfoEntity) = insertRow(entity)
    override suspend fun clear() = clearRows()
    // Reads every row and keeps the first, or null.
    override suspend fun getAll(): DeviceInfoEntity? = all().firstOrNull()
    // Re-emits on each table change.
    override fun observe(): Flow<DeviceInfoEntity?> = observeFirst()
}
