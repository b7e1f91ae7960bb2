package nskobfuscated.request


/** The user's chosen interests, by package. */
data class InterestsRequest(
    val items: List<InterestItemRequest>,
)
