package nskobfuscated.stories

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of StoriesFragment: the stories' ids as a JSON array, the one to start at and their preview images. */
class StoriesArgs(
    private val storyIdsJson: String,
    private val startPosition: Int,
    private val previewUrls: Array<String>?,
) : NavArgs {
    fun storyIdsJson(): String = storyIdsJson

    fun startPosition(): Int = startPosition

    fun previewUrls(): Array<String>? = previewUrls

    fun toBundle(): Bundle =
        bundleOf("storyIdsJson" to storyIdsJson, "startPosition" to startPosition, "previewUrls" to previewUrls)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StoriesArgs(
            bundle.getString("storyIdsJson").orEmpty(),
            bundle.getInt("startPosition"),
            bundle.getStringArray("previewUrls"),
        )
    }
}
