package nskobfuscated.bottomsheet

import android.content.Context
import com.zentafen.club.data.model.BottomSheetInfo

/** The action text of an info sheet: its button's text, none without a button. */
object BottomSheetTextHelper {
    @Suppress("UNUSED_PARAMETER")
    fun format(info: BottomSheetInfo, context: Context?): String? = info.button?.name
}
