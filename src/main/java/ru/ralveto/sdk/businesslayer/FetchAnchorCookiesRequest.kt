/*
 * Fetches the anchor app's cookies for this app's package name; a null from the provider is passed
 * through as the result.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidServiceLocator

class FetchAnchorCookiesRequest : AbstractRequest<String?>() {

    private val anchorInfoProvider = GidAnchorInfoProvider()
    private val context: Context by lazy {
        GidServiceLocator.inject(
            Context::class.java
        )
    }

    override fun execute(): String? =
        anchorInfoProvider.getAnchorCookies(context.packageName)

}
