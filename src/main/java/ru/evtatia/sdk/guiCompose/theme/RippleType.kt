package ru.evtatia.sdk.guiCompose.theme

/**
 * Класс для указания типа ripple эффекта при помощи [RippleTheme].
 */
@InternalYooApi
public enum class RippleType {
    /**
     * Стандартный эффект ripple. см. [RippleDefault]
     */
    Default,

    /**
     * Инвертированный эффект ripple. см. [RippleInverse]
     */
    Inverse,

    /**
     * Цветной эффект ripple. см. [RippleColored]
     */
    Colored,

    /**
     * Белый эффект ripple. см. [RippleAlwaysWhite]
     */
    AlwaysWhite,

    /**
     * Черный эффект ripple. см. [RippleAlwaysBlack]
     */
    AlwaysBlack,
}
