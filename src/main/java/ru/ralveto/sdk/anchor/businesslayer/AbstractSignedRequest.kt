/*
 * Base for requests sent with signed device headers. The parameterless execute builds a fresh
 * header set on every call, with a new nonce and timestamp, and passes it to the subclass's
 * execute(baseHeaders). The injected Cipher computes the hash header from the config secret and
 * the same nonce, device type, device id and timestamp that are sent beside it, so all five
 * headers must come from one generateHeaders call.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.cipher.datalayer.Cipher
import ru.ralveto.sdk.datalayer.GidStorage
import ru.ralveto.sdk.datalayer.GidUtils

abstract class AbstractSignedRequest<RESPONSE> : AbstractRequest<RESPONSE>() {

    protected val crypto: Cipher by GidServiceLocator.inject<Cipher>()
    protected val storage: GidStorage by GidServiceLocator.inject<GidStorage>()

    final override fun execute(): RESPONSE = execute(generateHeaders())

    abstract fun execute(baseHeaders: Map<String, String>): RESPONSE

    protected fun generateHeaders(): Map<String, String> = GidUtils.generateNonce().let { nonce ->
        val xGidDeviceType: String = storage.deviceType()
        val xGidDeviceId: String = storage.deviceId()
        val xGidTs: String = GidUtils.unixTimeStamp().toString()
        val xGidHash: String = crypto.execute(config.secret, nonce, xGidDeviceType, xGidDeviceId, xGidTs)

        mapOf(
            "x-gid-device-type" to xGidDeviceType,
            "x-gid-device-id" to xGidDeviceId,
            "x-gid-nonce" to nonce,
            "x-gid-ts" to xGidTs,
            "x-gid-hash" to xGidHash,
        )
    }
}
