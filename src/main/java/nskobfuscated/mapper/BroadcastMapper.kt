package nskobfuscated.mapper

import com.zentafen.club.data.model.CheckedBroadcast

/** A broadcast's access check comes in the app's own form. */
class BroadcastMapper {
    fun map(checked: CheckedBroadcast): CheckedBroadcast = checked
}
