/*
 * Builds the anchor module's services when GidServiceLocator asks for them. create receives a
 * requested class and returns a new instance of the first matching service, or null when no branch
 * matches. The cipher, account storage and account provider are each built around a Context that
 * is itself fetched from the locator, so a Context must be injectable before any of them is
 * requested.
 */
package ru.ralveto.sdk.anchor

import android.content.Context
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.datalayer.AccountStorageController
import ru.ralveto.sdk.anchor.datalayer.GidAccountProvider
import ru.ralveto.sdk.anchor.datalayer.GidAnchorApi
import ru.ralveto.sdk.cipher.datalayer.Cipher
import ru.ralveto.sdk.cipher.datalayer.CipherFactory
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IAnchorApi

class GidAnchorFactory : GidServiceLocator.IFactory {

    /**
     * Each branch is true when the requested class is the service type or one of its supertypes,
     * so branch order decides ties: a request for Any matches the first branch and yields a
     * Cipher.
     */
    override fun create(clazz: Class<*>): Any? = when {
        clazz.isAssignableFrom(Cipher::class.java) -> createCipher()
        clazz.isAssignableFrom(IAnchorApi::class.java) -> createAnchorApi()
        clazz.isAssignableFrom(IAccountStorage::class.java) -> createAnchorAccountStorage()
        clazz.isAssignableFrom(GidAccountProvider::class.java) -> createGidAccountProvider()
        else -> null
    }

    /**
     * Every call makes a new instance; none of the create methods cache what they build.
     */
    private fun createAnchorApi(): IAnchorApi =
        GidAnchorApi()

    private fun createAnchorAccountStorage(): IAccountStorage {
        val context = GidServiceLocator.inject(Context::class.java)
        return AccountStorageController(context)
    }

    private fun createGidAccountProvider(): GidAccountProvider {
        val context = GidServiceLocator.inject(Context::class.java)
        return GidAccountProvider(context)
    }

    private fun createCipher(): Cipher {
        val context = GidServiceLocator.inject(Context::class.java)
        return CipherFactory(context).create()
    }
}
