/*
 * Room access to the user table, read as at most one row. insert replaces on conflict, clear
 * deletes every row, getUser reads once, and observe streams updates.
 */
package nskobfuscated.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nskobfuscated.entity.UserEntity

@Dao
interface UsersDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: UserEntity)

    @Query("DELETE FROM `user`")
    suspend fun clear()

    @Query("SELECT * FROM `user` LIMIT 1")
    suspend fun getUser(): UserEntity?

    @Query("SELECT * FROM `user` LIMIT 1")
    fun observe(): Flow<UserEntity?>
}
