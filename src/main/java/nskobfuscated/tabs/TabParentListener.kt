package nskobfuscated.tabs

import com.zentafen.club.presentation.authdialog.AuthDialogTarget

/** The screen holding a videos tab: it opens the video's news item and asks the signed-out user to sign in. */
interface TabParentListener {
    fun openNewsItem(id: String)

    fun showAuthDialog(target: AuthDialogTarget)
}
