package com.zentafen.club.data.model

import nskobfuscated.un.h

/**
 * One case per sign-in source, each carrying its own token.
 */
sealed class TokenType {
    data class GidTokenType(val gidToken: h) : TokenType()
    data class VkTokenType(val vkToken: String) : TokenType()
    data class YandexTokenType(val yandexToken: String) : TokenType()
}
