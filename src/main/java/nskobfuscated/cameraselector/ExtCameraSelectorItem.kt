package nskobfuscated.cameraselector

/** A card of the camera grid: the camera at [position], its title and picture. */
data class ExtCameraSelectorItem(val position: Int, val title: String, val imageUrl: String?, val isSelected: Boolean)
