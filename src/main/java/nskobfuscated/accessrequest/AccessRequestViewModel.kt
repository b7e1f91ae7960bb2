package nskobfuscated.accessrequest

import androidx.lifecycle.ViewModel
import com.zentafen.club.data.model.PlayerAccessRequestInfoItem

/** The access sheet's list: every feature a subscription opens, in their order. */
class AccessRequestViewModel : ViewModel() {
    fun getFeatures(): List<PlayerAccessRequestInfoItem> = PlayerAccessRequestInfoItem.values().toList()
}
