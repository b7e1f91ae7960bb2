package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `subscriptions`: the stored items as JSON in body. */
@Entity(tableName = "subscriptions")
data class SubscriptionEntity(
    val body: String,
    @PrimaryKey val id: String,
)
