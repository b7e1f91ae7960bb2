/*
 * Returns the app update as is; null throws IllegalStateException.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.AppUpdate

class AppUpdateMapper {
    fun fromDataEntity(update: AppUpdate?): AppUpdate = checkNotNull(update) { "no app update" }
}
