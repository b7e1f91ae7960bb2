package nskobfuscated.mapper

import com.zentafen.club.data.model.User
import nskobfuscated.entity.UserEntity

/**
 * The user from the backend, and the one row of the `user` table. JSON fills the fields without
 * running the constructor, so each user is rebuilt through it (copy) to compute its selected interests.
 */
class UserMapper {
    fun map(user: User?): User = checkNotNull(user) { "no user" }.copy()

    fun toUser(user: User?): User = map(user)

    fun map(entity: UserEntity): User = mapEntity(entity)

    fun mapEntity(entity: UserEntity): User = EntityJson.fromBody<User>(entity.body).copy()

    fun toEntity(user: User): UserEntity = UserEntity(EntityJson.toBody(user), ID)

    private companion object {
        const val ID = "user"
    }
}
