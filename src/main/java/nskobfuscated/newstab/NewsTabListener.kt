package nskobfuscated.newstab

import com.zentafen.club.presentation.authdialog.AuthDialogTarget

/** The screen holding a news tab: it opens the news item and asks the signed-out user to sign in. */
interface NewsTabListener {
    fun onNewsItemClick(id: String)

    fun onNeedShowAuthDialog(target: AuthDialogTarget)
}
