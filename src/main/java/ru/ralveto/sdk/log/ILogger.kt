/*
 * Contract for loggers that receive a tag with debug or error output.
 */
package ru.ralveto.sdk.log

interface ILogger {

    fun d(tag: String, message: String)

    fun e(tag: String, message: String)

    fun e(tag: String, error: Throwable)

}
