/*
 * Removes one stored account by the given name and returns the storage's Int result; the name is
 * passed without phone clearing.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class RemoveGidUserRequest(private val name: String) : AbstractRequest<Int>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    override fun execute(): Int = accountStorage.removeAccount(name)
}
