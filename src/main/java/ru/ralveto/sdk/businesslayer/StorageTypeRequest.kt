/*
 * Reports the storage type by delegating to the injected AccountStorage, so the answer is
 * whichever backend that instance uses.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.business.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.GidDictionary
import ru.ralveto.sdk.datalayer.AccountStorage

class StorageTypeRequest : BaseRequest<GidDictionary.StorageType>() {

    private val storage by DiContainer.inject<AccountStorage>()

    override fun getStorageType(): GidDictionary.StorageType = storage.getStorageType()

}
