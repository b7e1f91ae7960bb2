package nskobfuscated.feed

/** The screen holding a feed list: a reload of the list asks it to reload its own content too. */
interface FeedReloadListener {
    fun onReloadRequested()
}
