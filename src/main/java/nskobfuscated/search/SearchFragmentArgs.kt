package nskobfuscated.search

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of the search screen: a query to start with and the result tab to show (-1: the first). */
class SearchFragmentArgs(val query: String? = null, val tabIndex: Int = -1) : NavArgs {
    fun toBundle(): Bundle = bundleOf("query" to query, "tabIndex" to tabIndex)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SearchFragmentArgs(bundle.getString("query"), bundle.getInt("tabIndex", -1))
    }
}
