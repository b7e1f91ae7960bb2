package nskobfuscated.article

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of ArticleFragment: the article's id (also the {id} of its club://article link). */
class ArticleFragmentArgs(val id: String) : NavArgs {
    fun toBundle(): Bundle = bundleOf("id" to id)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ArticleFragmentArgs(bundle.getString("id").orEmpty())
    }
}
