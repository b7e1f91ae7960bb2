/*
 * Reports the storage type string of the account storage that the service locator provides,
 * resolved on the first execute.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class StorageTypeRequest : AbstractRequest<String>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    override fun execute(): String = accountStorage.storageType
}
