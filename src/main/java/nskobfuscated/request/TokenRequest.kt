/*
 * Sends the refresh token under the JSON key refresh_token.
 */
package nskobfuscated.request

import com.google.gson.annotations.SerializedName

data class TokenRequest(@SerializedName("refresh_token") val refreshToken: String?)
