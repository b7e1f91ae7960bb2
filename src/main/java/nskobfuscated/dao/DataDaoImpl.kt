/*
 * Implements DataDao with the shared body-and-id table code, for writing and reading one row.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.DataEntity

/** What Room generates for DataDao. */
class DataDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<DataEntity>(db, "unsubscribe_from_altcraft_data", { it.body }, { it.id }, ::DataEntity), DataDao {
    override suspend fun insert(entity: DataEntity) = insertRow(entity)
    // Reads every row, then keeps the first.
    override suspend fun getData(): DataEntity? = all().firstOrNull()
}
