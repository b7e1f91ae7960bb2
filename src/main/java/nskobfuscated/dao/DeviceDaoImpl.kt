/*
 * Implements DeviceDao on the shared body-and-id table code for smart_devices.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DeviceEntity

/** What Room generates for DeviceDao. */
class DeviceDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<DeviceEntity>(db, "smart_devices", { it.body }, { it.id }, ::DeviceEntity), DeviceDao {
    override suspend fun insert(entity: DeviceEntity) = insertRow(entity)
    override suspend fun clear() = clearRows()
    // Re-queries on each table change and emits null when no rows remain.
    override fun observe(): Flow<DeviceEntity?> = observeFirst()
}
