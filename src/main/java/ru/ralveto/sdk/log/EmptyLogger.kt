package ru.ralveto.sdk.log

/**
 * Логгер по умолчанию: ничего не пишет.
 */
internal object EmptyLogger : ILogger {

    override fun d(tag: String, message: String) {}

    override fun e(tag: String, message: String) {}

    override fun e(tag: String, error: Throwable) {}
}
