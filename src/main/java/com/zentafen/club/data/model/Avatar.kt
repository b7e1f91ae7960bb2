/*
 * As a data class, it gets equality, hashing, copy and destructuring over both URLs.
 */
package com.zentafen.club.data.model

data class Avatar (val thumbUrl: String?,
                   val originalUrl: String
)
