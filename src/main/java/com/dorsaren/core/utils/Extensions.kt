/*
 * Turns a Throwable into text (its message plus the printed stack trace, or only its frames),
 * applies a block on a condition, wraps an appended string in quotes, and builds a JSON string
 * with Moshi over an in-memory Okio buffer.
 */
package com.dorsaren.core.utils

import com.squareup.moshi.JsonWriter
import okio.Buffer
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The message, when present, goes on its own line before the full printStackTrace output.
 */
fun Throwable.detailedMessage(): String {
    return buildString {
        message?.let {
            append(it)
            append('\n')
        }
        append(getStackTraceString().ifEmpty { null })
    }
}

@JvmName("detailedMessageOf")
fun detailedMessage(throwable: Throwable): String = throwable.detailedMessage()

private fun Throwable.getStackTraceString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter, false)
    printStackTrace(printWriter)
    printWriter.flush()
    return stringWriter.toString()
}

/**
 * Lists only this throwable's own frames, one per line, each ending with a newline; the message
 * and any causes are left out.
 */
fun Throwable.detailedStacktrace(): String {
    return buildString {
        this@detailedStacktrace.stackTrace.forEach {
            append(it.toString())
            append('\n')
        }
    }
}

/**
 * The block's result replaces the receiver, so the block must return the value to keep; when the
 * condition is false the receiver comes back unchanged.
 */
fun <T> T.applyIf(condition: Boolean, block: T.() -> T): T {
    return if (condition) {
        block()
    } else {
        this
    }
}

fun StringBuilder.appendEscaped(
    str: String,
): StringBuilder {
    this.append("\"")
    this.append(str)
    this.append("\"")
    return this
}

/**
 * The block writes into the buffer, and all of its content is read back as UTF-8 before use closes
 * the buffer.
 */
fun writeJson(block: JsonWriter.() -> Unit): String {
    return Buffer().use {
        val writer = JsonWriter.of(it)
        writer.block()
        it.readUtf8()
    }
}
