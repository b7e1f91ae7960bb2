/*
 * Sealed choice of three token kinds: Gid wraps an OpenAuthToken, VK and Yandex plain strings.
 */
package com.zentafen.club.data.model

import nskobfuscated.openauth.OpenAuthToken

sealed class TokenType {
    data class GidTokenType(val gidToken: OpenAuthToken) : TokenType()
    data class VkTokenType(val vkToken: String) : TokenType()
    data class YandexTokenType(val yandexToken: String) : TokenType()
}
