/*
 * Implements ViewedStoriesDao on top of BodyTableDaoImpl for viewed_stories. getAll reduces all
 * rows to the first one, or null, and insert and observe forward to the base class's helpers.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.ViewedStoriesEntity

/** What Room generates for ViewedStoriesDao. */
class ViewedStoriesDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<ViewedStoriesEntity>(db, "viewed_stories", { it.body }, { it.id }, ::ViewedStoriesEntity), ViewedStoriesDao {
    override suspend fun insert(entity: ViewedStoriesEntity) = insertRow(entity)
    override suspend fun getAll(): ViewedStoriesEntity? = all().firstOrNull()
    override fun observe(): Flow<ViewedStoriesEntity?> = observeFirst()
}
