/*
 * Turns interest categories into the flat onboarding list and the picked items back into request
 * groups. mapCategory runs once per category with its position, and every item it makes carries
 * that position as blockNumber; toRequest groups items by categoryId and sends that id as the
 * package id, each interest marked favorite.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.InterestType
import com.zentafen.club.data.model.SettingsCategory
import nskobfuscated.interests.InterestUpdate
import nskobfuscated.request.InterestItemRequest

/** The interests of the onboarding list: per category, a title item and then its interests. */
class InterestsMapper {
    /**
     * The title item sets no interest id and no selection; for example index 2 with three settings
     * gives four items, all with blockNumber 2, the first of type TITLE. A null title becomes
     * empty text.
     */
    fun mapCategory(index: Int, category: SettingsCategory): List<Interest> =
        listOf(Interest(categoryId = category.id, title = category.title.orEmpty(), type = InterestType.TITLE, blockNumber = index)) +
            category.settings.map { setting ->
                Interest(
                    id = setting.id,
                    categoryId = category.id,
                    title = setting.label,
                    isSelected = setting.isSelected,
                    type = InterestType.INTEREST,
                    blockNumber = index,
                )
            }

    /** The chosen interests, grouped by their package. */
    fun toRequest(items: List<Interest>): List<InterestItemRequest> =
        items.groupBy { it.categoryId }.map { (packageId, interests) ->
            InterestItemRequest(packageId, interests.map { InterestUpdate(it.id, favorite = true) })
        }
}
