package ru.ralveto.sdk.objects

/**
 * Данные, прочитанные из id-токена: [id] пользователя (поле "sub").
 */
data class GidToken(val userId: String) {

    val id: String
        get() = userId
}
