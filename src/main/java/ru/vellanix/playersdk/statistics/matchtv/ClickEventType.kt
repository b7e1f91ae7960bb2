package ru.vellanix.playersdk.statistics.matchtv

/**
 * События нажатий
 */
internal enum class ClickEventType(val textName: String) {
    /**
     * Мультикамера
     */
    BUTTON_MULTICAM("button_multicam"),

    /**
     * Аудиодорожки
     */
    BUTTON_AUDIOTRACKS("button_audiotracks"),

    /**
     * Переключение камеры
     */
    SELECT_CAMERA("select_cam"),

    /**
     * Переключение аудиодорожки
     */
    SELECT_AUDIOTRACK("select_audiotrack"),

    /**
     * Перемотка назад на 10 сек.
     */
    TEN_SECONDS_LESS("10_sec_less"),

    /**
     * Перемотка вперёд на 10 сек.
     */
    TEN_SECONDS_MORE("10_sec_more"),

    /**
     * Кнопка вернуться в прямой эфир
     */
    BUTTON_RETURN_IN_LIVE("button_return_in_live"),

}
