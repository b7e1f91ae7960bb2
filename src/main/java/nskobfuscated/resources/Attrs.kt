package nskobfuscated.resources

import ru.vellanix.playersdk.R

/** Attribute sets of the player's views; each holds one attribute, at [styleableIndex]. */
object Attrs {
    val endActionView = R.styleable.EndActionView
    val aspectRatioImageView = R.styleable.ApectRatioImageView
    const val styleableIndex = 0
}
