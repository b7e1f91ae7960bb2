package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `user`: the stored items as JSON in body. */
@Entity(tableName = "user")
data class UserEntity(
    val body: String,
    @PrimaryKey val id: String,
)
