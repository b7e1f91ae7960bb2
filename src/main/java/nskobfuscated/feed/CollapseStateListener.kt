package nskobfuscated.feed

/** A feed list told whether the header above it is collapsed (its state views then sit at the top). */
interface CollapseStateListener {
    fun onCollapseStateChanged(isVisible: Boolean)
}
