package ru.evtatia.sdk.guiCompose.views.pagers

/**
 * Тип индикатора страниц
 */
enum class PageIndicatorType {

    /** обычный индикатор страниц */
    DEFAULT,

    /** инверсный индикатор страниц */
    INVERSE
}
