package nskobfuscated.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `viewed_stories`: the stored items as JSON in body. */
@Entity(tableName = "viewed_stories")
data class ViewedStoriesEntity(
    val body: String,
    @PrimaryKey val id: String,
)
