package nskobfuscated.listener

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.presentation.authdialog.AuthDialogTarget

/** The screen holding a team's or sportsman's content tabs: it opens what a tab's item leads to. */
interface ParentListener {
    fun openArticle(articleId: String)

    fun openBroadcast(broadcast: ListPpv)

    fun openMatch(matchId: String)

    fun openTournament(tournamentId: Int, tourId: String?)

    fun openAuth(target: AuthDialogTarget)
}
