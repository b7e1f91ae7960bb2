package ru.evtatia.sdk.guiCompose.views.tags

/**
 * Тип кнопки тэга
 */
enum class TagButtonType {
    /** Обычный */
    NORMAL,

    /** Затемненный */
    FADE,

    /** С обводкой */
    STROKE,

    /** Инвертированный */
    INVERSE
}
