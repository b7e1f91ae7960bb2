/*
 * Builds a throttling message from a GidException and a wait given in seconds. The wait is split
 * into minutes and seconds, a unit word is picked for each from Android string resources, and one
 * of three templates is chosen by which part is zero. All of this happens in property
 * initializers, so building the object already reads the Context and resources, and getMessage
 * only joins the stored pieces with the error text.
 */
package ru.ralveto.sdk.exceptions

import android.content.Context
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.R

/**
 * Преобразует ошибку в сообщение в формате:
 * [текст ошибки] [минуты] [Единицы измерения] [секунды] [Единицы измерения]
 *
 * Подбирает правильные окончания в зависимости от значения
 * [минуты] = 0, [секунды] != 0 - [Единицы измерения] = секунда
 * [минуты] != 0, [секунды] = 0 - [Единицы измерения] = минута
 * ОСТАЛЬНЫЕ случаи - минуты и секунды
 */
internal class GidTimeHandler(private val error: Throwable, private val waitSeconds: Int) {

    /**
     * This is lazy, but buildTexts runs during construction, so DiContainer must already hold a
     * Context when the object is created.
     */
    private val contextProvider = lazy { DiContainer.get(Context::class.java) }
    /**
     * Initializers run top to bottom: wait must precede minutes and seconds, and those must
     * precede the last-digit fields and texts, or they would read unset values.
     */
    private var wait: WaitTime = toWaitTime() // время ожидания
    private val minutes = wait.minutes
    private val seconds = wait.seconds
    /**
     * The last decimal digit comes from the text form, so 23 gives 3.
     */
    private val minutesLastDigit: Int = minutes.toString().last().toString().toInt()
    private val secondsLastDigit: Int = seconds.toString().last().toString().toInt()
    private val texts: WaitTexts = buildTexts() // Тексты с правильным окончанием
    private val timeDescription: TimeDescription = chooseTimeDescription() // определяет шаблоны для продолжения текстов

    /**
     * Форматирует секунды в минуты и секунды
     */
    private fun toWaitTime(): WaitTime {
        return WaitTime(waitSeconds / 60, waitSeconds % 60)
    }

    private fun getContext(): Context {
        return contextProvider.value
    }

    private fun getErrorText(): String {
        // The cast throws ClassCastException for any other Throwable, and an empty text falls back
        // to the generic throttling pattern.
        var errorTextDecoded = (error as GidException).getErrorText()
        if (errorTextDecoded.isEmpty())
            errorTextDecoded = getContext().getString(R.string.error_throttled_pattern)
        return errorTextDecoded
    }

    /**
     * Определяет текст единиц измерения минут
     */
    private fun getMinutesText(): String {
        // The first matching branch wins. For 125 seconds, minutes is 2: it is not zero, not in
        // 5..20, not a multiple of 5, its last digit is not 6..9 and it is not 1, so isFew picks
        // wait_minutes_plural.
        return when{
            minutes.isZero() -> getContext().getString(R.string.wait_minutes_plural)
            minutes.isPluralGenitive(minutesLastDigit) -> getContext().getString(R.string.wait_minutes)
            minutesLastDigit.isSingular() -> getContext().getString(R.string.wait_minutes_singular)
            minutesLastDigit.isFew() -> getContext().getString(R.string.wait_minutes_plural)
            else -> getContext().getString(R.string.wait_minutes_plural)
        }
    }

    /**
     * Определяет текст единиц измерения секунд
     */
    private fun getSecondsText(): String {
        return when{
            // For 5 seconds the second branch already matches and gives wait_seconds, while 21
            // falls through to the singular form.
            seconds.isZero() -> getContext().getString(R.string.wait_seconds)
            seconds.isPluralGenitive(secondsLastDigit) -> getContext().getString(R.string.wait_seconds)
            secondsLastDigit.isSingular() -> getContext().getString(R.string.wait_seconds_singular)
            secondsLastDigit.isFew() -> getContext().getString(R.string.wait_seconds_plural)
            else -> getContext().getString(R.string.wait_seconds_plural)
        }
    }

    private fun buildTexts(): WaitTexts = WaitTexts(getMinutesText(), getSecondsText())

    /**
     * The minutes check comes first, so a wait of 0 gives SECONDS and prints "0" with the seconds
     * unit; 120 gives MINUTES and 125 gives MINUTES_AND_SECONDS.
     */
    private fun chooseTimeDescription(): TimeDescription {
        return when {
            wait.minutes == 0 -> TimeDescription.SECONDS
            wait.seconds == 0 -> TimeDescription.MINUTES
            else -> TimeDescription.MINUTES_AND_SECONDS
        }
    }

    private fun formatMinutesAndSeconds(): String {
        return "${getErrorText()} ${wait.minutes} ${texts.minutesText} ${wait.seconds} ${texts.secondsText}"
    }

    private fun formatMinutes(): String {
        return "${getErrorText()} ${wait.minutes} ${texts.minutesText}"
    }

    private fun formatSeconds(): String {
        return "${getErrorText()} ${wait.seconds} ${texts.secondsText}"
    }

    private fun Int.isZero(): Boolean {
        return this == 0
    }

    /**
     * This is true for 5..20, for any multiple of 5 including 0 and 25, or for a last digit of
     * 6..9.
     */
    private fun Int.isPluralGenitive(timeValueLast: Int): Boolean =
        this in 5..20 || this % 5 == 0 || timeValueLast in 6..9

    private fun Int.isFew(): Boolean = this in 2..<5

    private fun Int.isSingular(): Boolean = this == 1

    fun getMessage(): String {
        return when (timeDescription) {
            TimeDescription.MINUTES_AND_SECONDS -> formatMinutesAndSeconds()
            TimeDescription.MINUTES -> formatMinutes()
            TimeDescription.SECONDS -> formatSeconds()
        }
    }

    class WaitTime(val minutes: Int, val seconds: Int)

    class WaitTexts(val minutesText: String, val secondsText: String)

    enum class TimeDescription {
        MINUTES,
        SECONDS,
        MINUTES_AND_SECONDS
    }

}
