package ru.ralveto.sdk.objects

import androidx.annotation.Keep

/**
 * Вспомогательный класс с кодом подтверждения и параметром state
 * @param code - код подтверждения
 * @param state - параметр state
 */
@Keep
data class OAuth2Info(val code: String, val state: String)
