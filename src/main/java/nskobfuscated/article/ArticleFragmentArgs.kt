package nskobfuscated.article

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The arguments of ArticleFragment: the article's id (also the {id} of its club://article link) and
 * the id of a player already playing its video, if any.
 */
class ArticleFragmentArgs(val id: String, val playerId: String? = null) : NavArgs {
    fun toBundle(): Bundle = bundleOf("id" to id, "playerId" to playerId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ArticleFragmentArgs(bundle.getString("id").orEmpty(), bundle.getString("playerId"))
    }
}
