package ru.vellanix.playersdk.atv.statistics.matchtv

/**
 *  userAgentId(required) – уникальный id для устройства (рекомендуется AAID/UUID).
 *
 *  userId (recommended) – id авторизованного пользователя (уникальный). При переходе от анонимного просмотра к авторизованному в Server Side необходимо передавать
 *  статистику (хартбиты) с тем же userAgentId.
 *
 *  userPassportId(recommended) – id пользователя Паспорта в случае привязки через AccountKit.
 */

public data class MatchTvStatisticConfiguration(
    val viewUrl: String,
    val heartbeatUrl: String,
    val eventUrl: String,
    val userAgentId: String,
    val userId: String?,
    val userPassportId: String?,
) {
    /**
     * Only userAgentId is checked; the URLs and the nullable user ids are accepted as given, so
     * construction fails fast on a blank device id alone.
     */
    init {
        require(userAgentId.isNotBlank()) { "userAgentId must not be blank" }
    }
}
