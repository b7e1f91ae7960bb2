package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `unsubscribe_from_altcraft_data`: the stored items as JSON in body. */
@Entity(tableName = "unsubscribe_from_altcraft_data")
data class DataEntity(
    val body: String,
    @PrimaryKey val id: String,
)
