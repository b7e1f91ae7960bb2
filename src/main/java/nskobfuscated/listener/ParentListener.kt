package nskobfuscated.listener

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import nskobfuscated.newstab.NewsTabListener
import nskobfuscated.tabs.TabParentListener

/**
 * The screen holding a team's or sportsman's content tabs: it opens what a tab's item leads to.
 * The news and videos tabs look for it under their own names.
 */
interface ParentListener : NewsTabListener, TabParentListener {
    fun openArticle(articleId: String)

    fun openBroadcast(broadcast: ListPpv)

    fun openMatch(matchId: String)

    fun openTournament(tournamentId: Int, tourId: String?)

    fun openAuth(target: AuthDialogTarget)

    override fun onNewsItemClick(id: String) = openArticle(id)

    override fun onNeedShowAuthDialog(target: AuthDialogTarget) = openAuth(target)

    override fun openNewsItem(id: String) = openArticle(id)

    override fun showAuthDialog(target: AuthDialogTarget) = openAuth(target)
}
