/*
 * Builds the logout address for requests whose result is an Intent, using the shared config.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Intent
import android.net.Uri

abstract class AbstractLogoutIntentRequest : AbstractRequest<Intent>() {

    /**
     * Computed once when the object is built, so reading it injects config at construction time; a
     * base of X gives X/cas/logout.
     */
    private val baseUrl = config.baseUrl + REQUEST_LOGOUT

    fun createUri(): Uri {
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter(PARAM_SERVICE, config.logoutRedirectUri)
            .build()
    }

    companion object {
        private const val REQUEST_LOGOUT = "/cas/logout"
        private const val PARAM_SERVICE = "service"
    }

}
