/*
 * Global logging wrapper around android.util.Log. It drops every message until enabled and skips
 * null messages. Each public overload forwards to the one private log call with a level, an
 * optional sub-tag and an optional throwable. A sub-tag is joined to the shared tag with a slash.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log

object Loggi {

    /**
     * Volatile, so that enabling or disabling on one thread is seen by logging calls on other
     * threads.
     */
    @Volatile
    private var isEnabled: Boolean = false

    @Volatile
    private var tag: String = "Loggi"

    fun setIsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setTag(newTag: String) {
        tag = newTag
    }

    private fun log(level: Int, subTag: String? = null, message: String?, throwable: Throwable? = null) {
        if (isEnabled && message != null) {
            // For example, tag "Loggi" with sub-tag "Ads" logs under "Loggi/Ads".
            val finalTag = if (subTag != null) "$tag/$subTag" else tag
            // Any level other than these five would be dropped silently.
            when (level) {
                Log.VERBOSE -> Log.v(finalTag, message, throwable)
                Log.DEBUG -> Log.d(finalTag, message, throwable)
                Log.INFO -> Log.i(finalTag, message, throwable)
                Log.WARN -> Log.w(finalTag, message, throwable)
                Log.ERROR -> Log.e(finalTag, message, throwable)
            }
        }
    }

    fun v(message: String?) = log(Log.VERBOSE, message = message)
    fun v(subTag: String, message: String?) = log(Log.VERBOSE, subTag, message)

    fun d(message: String?) = log(Log.DEBUG, message = message)
    fun d(subTag: String, message: String?) = log(Log.DEBUG, subTag, message)

    fun i(message: String?) = log(Log.INFO, message = message)
    fun i(subTag: String, message: String?) = log(Log.INFO, subTag, message)

    fun w(message: String?) = log(Log.WARN, message = message)
    fun w(subTag: String, message: String?) = log(Log.WARN, subTag, message)
    fun w(message: String?, e: Throwable?) = log(Log.WARN, message = message, throwable = e)
    fun w(subTag: String, message: String?, e: Throwable?) = log(Log.WARN, subTag, message, throwable = e)

    fun e(message: String?) = log(Log.ERROR, message = message)
    fun e(subTag: String, message: String?) = log(Log.ERROR, subTag, message)
    /**
     * Called with a String and a Throwable, this overload takes the string as the message rather
     * than as a sub-tag, so the default tag is used.
     */
    fun e(message: String?, e: Throwable?) = log(Log.ERROR, message = message, throwable = e)
    fun e(subTag: String, message: String?, e: Throwable?) = log(Log.ERROR, subTag, message, throwable = e)
}
