/*
 * Defines the parcelable reasons a sign-in dialog can be opened for, each carrying the string
 * resource shown as its description. The class is sealed, so AuthBottomDialog's when covers every
 * case without an else branch. Adding a subclass therefore requires a new mapping there.
 */
package com.zentafen.club.presentation.authdialog

import android.os.Parcelable
import com.zentafen.club.R
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class AuthDialogTarget(val descId: Int) : Parcelable {

    @Parcelize
    data class Broadcast(val id: Int) : AuthDialogTarget(R.string.auth_bottom_dialog_ppv_description)

    @Parcelize
    object Like : AuthDialogTarget(R.string.auth_bottom_dialog_like_description)

    @Parcelize
    object FavoriteTournament : AuthDialogTarget(R.string.auth_bottom_dialog_favorite_tournament_description)

    @Parcelize
    object Interests : AuthDialogTarget(R.string.auth_bottom_dialog_interests_description)

    @Parcelize
    object Subscriptions : AuthDialogTarget(R.string.auth_bottom_dialog_subscriptions_description)

    @Parcelize
    object Chat : AuthDialogTarget(R.string.auth_bottom_dialog_chat)

    /**
     * Both ids are passed unchanged into AuthTarget.Telecast by the dialog.
     */
    @Parcelize
    data class Telecast(val channelId: Int, val telecastId: Int) : AuthDialogTarget(R.string.auth_bottom_dialog_ppv_description)

    @Parcelize
    object Subscribe : AuthDialogTarget(R.string.auth_bottom_dialog_ppv_description)

    @Parcelize
    object VideoCategory : AuthDialogTarget(R.string.auth_bottom_dialog_video_category)
}
