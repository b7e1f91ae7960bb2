/*
 * Fetches score information for one stored account. execute sends the device tag as tid, together
 * with that account's saved token, to requestScore.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidStorage
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.ScoreInfo

internal class ScoreRequest(
    private val accountName: String
) : AbstractRequest<ScoreInfo>() {

    private val api by lazy { GidServiceLocator.inject(IGidApi::class.java) }
    private val accountStorage: IAccountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }
    private val storage: GidStorage by lazy { GidServiceLocator.inject(GidStorage::class.java) }

    @Throws(IOException::class, JSONException::class)
    override fun execute(): ScoreInfo {
        val params = mapOf(
            "tid" to storage.deviceTag()
        )
        // When no token is saved under accountName, this throws IllegalStateException before any
        // request is sent, rather than either declared IO or JSON exception.
        val token = accountStorage.getToken(accountName)
            ?: throw IllegalStateException("Token does not exists")
        return api.requestScore(params, token)
    }
}
