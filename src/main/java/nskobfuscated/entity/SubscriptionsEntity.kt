package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `scheduled_pushes`: the stored items as JSON in body. */
@Entity(tableName = "scheduled_pushes")
data class SubscriptionsEntity(
    val body: String,
    @PrimaryKey val id: String,
)
