package nskobfuscated.search

/** The search screen as its result pages see it: back from a page runs the query once more. */
interface SearchCallbacks {
    fun onBackPressed()
}
