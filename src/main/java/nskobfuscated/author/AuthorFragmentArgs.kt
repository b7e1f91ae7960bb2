package nskobfuscated.author

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of AuthorFragment: the author's id and, when the opener knows it, the name. */
class AuthorFragmentArgs(val authorId: String, val authorName: String? = null) : NavArgs {
    fun toBundle(): Bundle = bundleOf("authorId" to authorId, "authorName" to authorName)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AuthorFragmentArgs(bundle.getString("authorId").orEmpty(), bundle.getString("authorName"))
    }
}
