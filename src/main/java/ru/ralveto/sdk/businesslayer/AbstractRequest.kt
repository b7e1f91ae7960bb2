/*
 * Base type for the requests here: one execute() with a typed result, and the config injected from
 * the service locator on first read.
 */
package ru.ralveto.sdk.businesslayer

import org.json.JSONException
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.objects.GidConfig
import java.io.IOException
import java.security.NoSuchAlgorithmException

abstract class AbstractRequest<RESPONSE> {

    protected val config: GidConfig by lazy { GidServiceLocator.inject(GidConfig::class.java) }

    @Throws(IOException::class, NoSuchAlgorithmException::class, JSONException::class)
    abstract fun execute(): RESPONSE

}
