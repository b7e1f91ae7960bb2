package nskobfuscated.repository

import android.content.Context
import com.zentafen.club.R

/** The push service's key of this app (a resource: `altcraft_token`). */
class AltcraftTokenRepository(private val context: Context) {
    fun getToken(): String = context.getString(R.string.altcraft_token)
}
