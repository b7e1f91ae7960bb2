/*
 * Requests the user's details for a given OAuth token through IGidApi.requestPhone, returning its
 * result as UserInfo; IO and parse errors propagate to the caller.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.UserInfo

internal class UserInfoRequest(private val authToken: OpenAuthToken) : AbstractRequest<UserInfo>() {

    private val api by lazy { GidServiceLocator.inject(IGidApi::class.java) }
    @Throws(IOException::class, JSONException::class)
    override fun execute(): UserInfo {
        return api.requestPhone(authToken)
    }
}
