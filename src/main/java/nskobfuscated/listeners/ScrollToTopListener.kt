package nskobfuscated.listeners

/** The screen above a list: the list asks it to scroll back to the top too. */
interface ScrollToTopListener {
    fun onScrollToTop()
}
