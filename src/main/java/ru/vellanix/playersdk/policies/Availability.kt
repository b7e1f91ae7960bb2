package ru.vellanix.playersdk.policies

/**
 * Статус доступности мультимедиа-возможности.
 */
enum class Availability {
    /**
     * Доступна сейчас.
     */
    AVAILABLE,

    /**
     * Доступна после запроса доступа к чему-нибудь.
     */
    ACCESS_REQUEST_NEEDED,

    /**
     * Недоступна.
     */
    NOT_AVAILABLE
}
