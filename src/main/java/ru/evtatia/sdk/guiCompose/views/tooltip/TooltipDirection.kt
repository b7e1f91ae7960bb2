package ru.evtatia.sdk.guiCompose.views.tooltip

/** Направление отображения тултипа - выше или ниже */
enum class TooltipDirection {
    /** Тултип расположен выше */
    Top,
    /** Тултип расположен ниже */
    Bottom
}
