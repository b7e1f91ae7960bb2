package nskobfuscated.parent

/** A page of the feed: the host tells it whether the collapsing header above is collapsed. */
interface ParentCallbacks {
    fun setCollapsed(isVisible: Boolean)
}
