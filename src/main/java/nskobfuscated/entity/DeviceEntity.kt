package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `smart_devices`: the stored items as JSON in body. */
@Entity(tableName = "smart_devices")
data class DeviceEntity(
    val body: String,
    @PrimaryKey val id: String,
)
