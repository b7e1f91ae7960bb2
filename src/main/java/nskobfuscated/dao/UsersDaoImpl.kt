/*
 * Implements UsersDao on top of BodyTableDaoImpl for the user table. getUser takes the first of
 * all rows, so an empty table yields null; the other methods forward directly.
 */
package nskobfuscated.dao

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.UserEntity

/** What Room generates for UsersDao. */
class UsersDaoImpl(db: RoomDatabase) : BodyTableDaoImpl<UserEntity>(db, "user", { it.body }, { it.id }, ::UserEntity), UsersDao {
    override suspend fun insert(entity: UserEntity) = insertRow(entity)
    override suspend fun clear() = clearRows()
    override suspend fun getUser(): UserEntity? = all().firstOrNull()
    override fun observe(): Flow<UserEntity?> = observeFirst()
}
