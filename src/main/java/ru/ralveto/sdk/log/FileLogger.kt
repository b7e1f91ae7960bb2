/*
 * Appends timestamped debug and error entries to a text file under path, one file per cached
 * session, named after the time it was created. Each log call asks getLogFile for the cached file.
 * When there is none, createLogFile makes the folder and a new file and sets canSaveToFile, which
 * gates every write. A failed write clears the cache, so the next call starts a fresh file.
 */
package ru.ralveto.sdk.log

import android.os.Environment
import android.text.format.DateFormat
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

internal object FileLogger : ILogger {

    /**
     * Read only when a new file is created, so changing it affects later files and not the cached
     * one.
     */
    var path: String = Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        .toString() + "/GID/Logs"

    private var logFile: File? = null

    private var canSaveToFile = false

    override fun d(tag: String, message: String) {
        logToFile(Log.DEBUG, tag, message)
    }

    override fun e(tag: String, message: String) {
        logToFile(Log.ERROR, tag, message)
    }

    override fun e(tag: String, error: Throwable) {
        logToFile(Log.ERROR, tag, error.message ?: "", error)
    }

    private fun createFilename(): String =
        DateFormat.format("yyyy-MM-dd-HH-mm-ss", System.currentTimeMillis()).toString() + "-log.txt"

    private fun logToFile(priority: Int, tag: String, message: String, error: Throwable? = null) {
        val log = getLogFile(tag)

        // Skips the entry when the most recent file creation failed.
        if (!canSaveToFile) return

        try {
            var text = "${
                DateFormat.format(
                    "yyyy-MM-dd HH:mm:ss:SSS",
                    System.currentTimeMillis()
                )
            } $tag ${getPriority(priority)} : $message"
            // Adds a newline only when the message lacks one, so each entry ends in exactly one.
            text = if (text[text.lastIndex] == '\n') {
                text
            } else {
                "$text\n"
            }
            log.appendText(text)
            if (error != null) {
                val sw = StringWriter()
                error.printStackTrace(PrintWriter(sw))
                val trace: String = sw.toString()
                log.appendText(trace)
            }
        } catch (e: Exception) {
            logFile = null
            Log.e(tag, "Failed to write file: ${e.message}")
        }
    }

    private fun getPriority(priority: Int): String {
        return when (priority) {
            Log.ERROR -> "/E"
            else -> "/D"
        }
    }

    private fun getLogFile(tag: String): File {
        // Caches the file only if it was created, so a failed attempt is retried on the next call.
        return logFile ?: createLogFile(tag).also { if (canSaveToFile) logFile = it }
    }

    private fun createLogFile(tag: String): File {
        var isFileCreated = false

        val path = path
        val dirs = File(path)

        val dirsExist = if (dirs.exists()) {
            true
        } else {
            dirs.mkdirs()
        }

        if (!dirsExist) {
            Log.e(tag, "Failed to make dirs for path $dirs")
            canSaveToFile = false
        }

        val newLogFile = File("$dirs/${createFilename()}")

        try {
            newLogFile.createNewFile()
            isFileCreated = true
        } catch (e: Exception) {
            Log.e(tag, e.message, e)
        }

        canSaveToFile = isFileCreated
        return newLogFile
    }

}
