package nskobfuscated.interests


/** One interest of a package, chosen (favorite) or not. */
data class InterestUpdate(
    val interestId: Int,
    val favorite: Boolean,
)
