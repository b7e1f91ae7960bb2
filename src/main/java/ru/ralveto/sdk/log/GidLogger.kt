/*
 * Forwards each debug and error call to every registered logger, and all of them share one tag.
 */
package ru.ralveto.sdk.log

internal object GidLogger {

    private var tag = "GID_SDK"

    private var loggers = mutableListOf<ILogger>(EmptyLogger)

    fun d(message: String) {
        loggers.forEach {
            it.d(tag, message)
        }
    }

    fun e(message: String) {
        loggers.forEach {
            it.e(tag, message)
        }
    }

    fun e(error: Throwable) {
        loggers.forEach {
            it.e(tag, error)
        }
    }

    fun addLogger(logger: ILogger, newTag: String = DEFAULT_TAG) {
        loggers.add(logger)
        // Replaces the single shared tag, so it changes for every logger already added.
        tag = newTag
    }

    const val DEFAULT_TAG = "GID_SDK"
}
