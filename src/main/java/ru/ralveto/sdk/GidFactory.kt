/*
 * Default service-locator factory: requests for the API, backend API or account-storage types get
 * fixed implementations, and any other class is built through its no-argument constructor. Account
 * storage is database-backed and takes the Context already registered in the locator.
 */
package ru.ralveto.sdk

import android.content.Context

import ru.ralveto.sdk.datalayer.GidApi
import ru.ralveto.sdk.datalayer.GidDbAccountStorage
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.datalayer.SimpleBackendApi

class GidFactory : GidServiceLocator.IFactory {

    /**
     * Branches are tested in order, so a requested supertype such as Any matches the first branch
     * and yields a GidApi.
     */
    override fun create(clazz: Class<*>): Any = when {
        clazz.isAssignableFrom(IGidApi::class.java) -> createApi()
        clazz.isAssignableFrom(IBackendApi::class.java) -> createBackendApi()
        clazz.isAssignableFrom(IAccountStorage::class.java) -> createAccountStorage()
        else -> clazz.newInstance()
    }


    private fun createApi(): IGidApi {
        return GidApi()
    }

    private fun createBackendApi(): IBackendApi {
        return SimpleBackendApi()
    }

    private fun createAccountStorage(): IAccountStorage {
        val context = GidServiceLocator.inject(Context::class.java)
        return GidDbAccountStorage(context)
    }
}
