package ru.ralveto.sdk.objects

/**
 * Пользователь ГИД: id из id-токена, имя аккаунта (телефон) и тип аккаунта.
 */
data class GidUser(
    val id: String,
    val name: String,
    val type: String,
)
