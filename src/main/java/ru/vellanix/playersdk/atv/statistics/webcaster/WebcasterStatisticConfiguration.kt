package ru.vellanix.playersdk.atv.statistics.webcaster

/**
 *
 * uid(required) – id для пользователя (рекомендуется aaid)
 *
 * userId(optional) – id пользователя
 *
 * appId(required) – id приложения
 *
 * url(required) – url хартбитов
 */
public data class WebcasterStatisticConfiguration(
    val uid: String,
    val userId: String?,
    val appId: String,
    val url: String
) {
    /**
     * userId is the only field allowed to be blank or null; the other three must carry text.
     */
    init {
        require(uid.isNotBlank()) { "uid must not be blank" }
        require(appId.isNotBlank()) { "appId must not be blank" }
        require(url.isNotBlank()) { "url must not be blank" }
    }
}
