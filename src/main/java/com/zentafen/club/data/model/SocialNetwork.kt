package com.zentafen.club.data.model

import android.content.Context
import android.content.Intent
import android.net.Uri

/** A social network of the service: its name, page and icon. */
data class SocialNetwork(
    val name: String,
    val url: String?,
    val iconUrl: String?,
) {
    /** Opens the network's page in the browser or its app; a network without a page does nothing. */
    fun open(context: Context) {
        url ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun click(context: Context) = open(context)
}
