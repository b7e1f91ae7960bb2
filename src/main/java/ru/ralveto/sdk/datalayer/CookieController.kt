/*
 * Keeps one cookie string in preferences. saveCookies copies the WebView's cookies for a URL,
 * getSavedCookies returns the stored string, and loadCookies writes a given string back into
 * CookieManager for a URL.
 */
package ru.ralveto.sdk.datalayer

import android.webkit.CookieManager
import androidx.core.content.edit
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.PrefsFactory
import ru.ralveto.sdk.log.GidLogger

object CookieController {

    private const val PREFERENCES_NAME = "GidCookiePreferences"
    private const val KEY_COOKIES = "cookies"

    private val prefsFactory by lazy { GidServiceLocator.inject(PrefsFactory::class.java) }
    private val preferences by lazy { prefsFactory.create(PREFERENCES_NAME) }

    fun saveCookies(url: String) {
        // getCookie returns null when the URL has no cookies, and putString with null removes the
        // key, so getSavedCookies then returns null.
        val cookies = CookieManager.getInstance().getCookie(url)
        preferences.edit(commit = true) {
            putString(KEY_COOKIES, cookies)
        }
    }

    fun getSavedCookies(): String? {
        return preferences.getString(KEY_COOKIES, null)
    }

    fun loadCookies(url: String, cookies: String) {
        GidLogger.d("loadCookies: $cookies")
        // A header-style string such as "a=1; b=2" splits into "a=1" and " b=2", and each part is
        // set as its own cookie.
        cookies.split(";").forEach { cookie ->
            CookieManager.getInstance().setCookie(url, cookie)
        }
    }
}
