/*
 * Service-locator factory that builds the configured IBackendApi class through its no-argument
 * constructor and returns null for every other requested type.
 */
package ru.ralveto.sdk

import ru.ralveto.sdk.datalayer.IBackendApi

class BackendApiFactory(private val backendApiClass: Class<out IBackendApi>) : GidServiceLocator.IFactory {
    override fun create(clazz: Class<*>): Any? {
        if (clazz.isAssignableFrom(IBackendApi::class.java)) {
            return backendApiClass.newInstance()
        }
        return null
    }
}
