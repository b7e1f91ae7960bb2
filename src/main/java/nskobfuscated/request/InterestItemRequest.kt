package nskobfuscated.request

import nskobfuscated.interests.InterestUpdate

/** The chosen interests of one package (a category of interests). */
data class InterestItemRequest(
    val packageId: Int,
    val interests: List<InterestUpdate>,
)
