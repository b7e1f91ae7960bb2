/*
 * Reads the user id from a dot-separated token by URL-safe Base64 decoding its second part as JSON
 * and taking the sub field. Any failure is logged and turns into null.
 */
package ru.ralveto.sdk.anchor.datalayer

import android.util.Base64
import org.json.JSONObject
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.GidToken

internal class TokenParser {

    protected companion object Fields {
        const val sub = "sub"
    }

    fun parseToken(token: String): GidToken? {
        return try {
            // The payload is the second dot-separated part of the token
            val jsonObject = JSONObject(
                String(
                    Base64.decode(
                        token.split(".")[1],
                        Base64.URL_SAFE
                    )
                )
            )
            // A missing sub, a malformed payload or a token with no dot throws here or above, and
            // the catch returns null.
            val userId = jsonObject.getString(Fields.sub)
            GidToken(userId = userId)
        } catch (t: Throwable) {
            GidLogger.e(t)
            null
        }
    }
}
