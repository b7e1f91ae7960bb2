package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `user_devices`: the stored items as JSON in body. */
@Entity(tableName = "user_devices")
data class DeviceInfoEntity(
    val body: String,
    @PrimaryKey val id: String,
)
