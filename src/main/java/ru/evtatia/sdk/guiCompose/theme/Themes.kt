package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily

/** CompositionLocal, который позволяет ViewCompose передавать цвета вниз по иерархии композиции */
@InternalYooApi
public val LocalYooColors: ProvidableCompositionLocal<YooColors> = staticCompositionLocalOf { YooColors.light() }

/** CompositionLocal, который позволяет ViewCompose передавать размеры вниз по иерархии композиции */
@InternalYooApi
public val LocalYooDimens: ProvidableCompositionLocal<YooDimens> = staticCompositionLocalOf { YooDimensDefaults.phone() }

/** CompositionLocal, который позволяет ViewCompose передавать типографику вниз по иерархии композиции */
@InternalYooApi
public val LocalYooTypography: ProvidableCompositionLocal<YooTypography> =
    staticCompositionLocalOf { YooTypographyDefaults.typography() }

/**
 * Содержит свойства для доступа к текущим токенам темы: цветам, размерам и типографике.
 */
@Suppress("UnusedReceiverParameter")
@InternalYooApi
public object YooTheme {
    /** Извлекает текущие цвета темы из [LocalYooColors] */
    public val colors: YooColors
        /**
         * Outside any YooTheme these getters return the staticCompositionLocalOf defaults: light
         * colors, phone dimens, default typography.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalYooColors.current

    /** Извлекает текущие размеры темы из [LocalYooDimens] */
    public val dimens: YooDimens
        @Composable
        @ReadOnlyComposable
        get() = LocalYooDimens.current

    /** Извлекает текущую типографику темы из [LocalYooTypography] */
    public val typography: YooTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalYooTypography.current
}

/**
 * Тема приложения.
 *
 * @param colors светлая и темная палитры [YooColors].
 * @param darkTheme используется ли темная тема.
 * @param type тип ripple эффекта.
 * @param fontFamily шрифт типографики; если null, используется шрифт по умолчанию.
 * @param content слот для вставки контента элементами в [YooTheme].
 */
@InternalYooApi
@Composable
public fun YooTheme(
    colors: PaletteColors = PaletteColors(light = YooColors.light(), dark = YooColors.dark()),
    darkTheme: Boolean = isSystemInDarkTheme(),
    type: RippleType = RippleType.Colored,
    fontFamily: FontFamily? = null,
    content: @Composable () -> Unit,
) {
    // Only one palette is provided at a time; darkTheme alone picks it, defaulting to the system
    // setting.
    val currentYooColors = if (darkTheme) {
        colors.dark
    } else {
        colors.light
    }

    // Width is read on each recomposition, so rotation or resizing can switch between tablet and
    // phone dimens.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // The check is strictly greater: exactly 600dp still gets phone dimens, 601dp gets tablet.
    val currentYooDimens = if (screenWidthDp > 600) {
        YooDimensDefaults.tablet()
    } else {
        YooDimensDefaults.phone()
    }

    // Typography text colors come from the chosen palette, so they follow the dark or light
    // switch.
    val currentYooTypography = YooTypography(
        fontFamily ?: YooTypographyDefaults.fontFamily(),
        currentYooColors.typeColors.textColors()
    )

    // Colors, dimens and typography are provided together before RippleTheme, so ripple and
    // content both see these values.
    CompositionLocalProvider(
        LocalYooColors provides currentYooColors,
        LocalYooDimens provides currentYooDimens,
        LocalYooTypography provides currentYooTypography
    ) {
        RippleTheme(type = type, content = content)
    }
}
