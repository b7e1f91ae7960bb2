package ru.ralveto.sdk.datalayer

/**
 * Общие константы слоя данных SDK.
 */
internal object Constants {
    const val EMPTY_STRING = ""
}
