package ru.ralveto.sdk.businesslayer

import android.content.Context
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidServiceLocator

/**
 * Looks up the primary anchor app for the host package; the result is a package name or null.
 */
internal class FindPrimaryAnchorApp : AbstractRequest<String?>() {
    private val context: Context by lazy { GidServiceLocator.inject(Context::class.java) }
    private val anchorInfoProvider = GidAnchorInfoProvider()

    /**
     * call this method in background thread
     * @return anchor package name or null
     */
    override fun execute(): String? {
        val packageName = context.packageName
        return anchorInfoProvider.findPrimaryAnchor(packageName)
    }
}
