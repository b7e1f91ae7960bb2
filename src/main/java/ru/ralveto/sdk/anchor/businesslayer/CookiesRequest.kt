/*
 * Returns the cookies saved by CookieController as a request result, or null when it yields none.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.CookieController

internal class CookiesRequest()  : AbstractRequest<String?>() {
    override fun execute(): String? {
        return CookieController.getSavedCookies()
    }
}
