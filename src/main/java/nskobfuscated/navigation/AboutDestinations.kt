package nskobfuscated.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zentafen.club.R
import com.zentafen.club.data.model.User
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.document.DocumentFragmentArgs

/** Where "about" goes: a document in the app, or a letter to support (null when no mail app takes it). */
class AboutDestinations(private val context: Context) {
    fun documentDestination(title: String, url: String, screenName: String): NavDestination =
        NavDestination.Navigate(R.id.documentFragment, DocumentFragmentArgs(title, url, screenName).toBundle())

    fun userDestination(user: User?, version: String?, code: String?): NavDestination? {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.about_write_us_email)))
            .putExtra(Intent.EXTRA_SUBJECT, "${user?.id ?: ""} $version ($code)")
        return if (intent.resolveActivity(context.packageManager) != null) NavDestination.StartActivity(intent) else null
    }
}
