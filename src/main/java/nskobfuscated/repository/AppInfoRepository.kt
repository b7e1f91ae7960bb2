package nskobfuscated.repository

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import java.util.Locale
import java.util.UUID

/**
 * Facts about the installed app: its id, version, the device's form and language. A debuggable
 * build is the debug build; any other is production (this build has no beta, internal or QA flavour).
 */
class AppInfoRepository(private val context: Context) {

    val isDebugBuild: Boolean
        get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    val isQaBuild: Boolean get() = false

    val isProduction: Boolean get() = !isDebugBuild

    private val sessionToken = UUID.randomUUID().toString()

    fun isProd(): Boolean = isProduction

    fun isBeta(): Boolean = false

    fun isInternal(): Boolean = false

    fun isTablet(): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun getAppId(): String = context.packageName

    fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun language(): String = Locale.getDefault().language

    fun getLanguage(): String = language()

    /** An id of this run of the app, sent where the backend counts visits. */
    fun getSessionToken(): String = sessionToken
}
