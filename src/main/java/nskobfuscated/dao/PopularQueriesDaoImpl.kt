/*
 * Implements PopularQueriesDao on top of BodyTableDaoImpl, which is given the table name, the
 * entity's body and id getters, and its constructor. Both methods forward to the base class's row
 * helpers.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.PopularQueriesEntity

/** What Room generates for PopularQueriesDao. */
class PopularQueriesDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<PopularQueriesEntity>(db, "popular_queries", { it.body }, { it.id }, ::PopularQueriesEntity), PopularQueriesDao {
    override suspend fun insert(entity: PopularQueriesEntity) = insertRow(entity)
    override fun observe(): Flow<PopularQueriesEntity?> = observeFirst()
}
