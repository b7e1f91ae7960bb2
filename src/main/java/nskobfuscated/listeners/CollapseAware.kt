package nskobfuscated.listeners

/** A page under the feed's collapsing header: told whether the header is collapsed. */
interface CollapseAware {
    fun onCollapseStateChanged(isVisible: Boolean)
}
