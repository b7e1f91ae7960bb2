package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `popular_queries`: the stored items as JSON in body. */
@Entity(tableName = "popular_queries")
data class PopularQueriesEntity(
    val body: String,
    @PrimaryKey val id: String,
)
