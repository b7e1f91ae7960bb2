package nskobfuscated.document

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of DocumentFragment: the document's title and address, and the screen name analytics reports. */
class DocumentFragmentArgs(val title: String, val document: String, val screenName: String) : NavArgs {
    fun toBundle(): Bundle = bundleOf("title" to title, "document" to document, "screenName" to screenName)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DocumentFragmentArgs(
            bundle.getString("title").orEmpty(), bundle.getString("document").orEmpty(), bundle.getString("screenName").orEmpty(),
        )
    }
}
