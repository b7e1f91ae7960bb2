package nskobfuscated.parent

/** The screen holding the feed's pages: a page's reload asks it to reload its own content too. */
interface ParentListener {
    fun onReload()
}
