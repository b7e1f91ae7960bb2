package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `social_networks`: the stored items as JSON in body. */
@Entity(tableName = "social_networks")
data class SocialEntity(
    val body: String,
    @PrimaryKey val id: String,
)
