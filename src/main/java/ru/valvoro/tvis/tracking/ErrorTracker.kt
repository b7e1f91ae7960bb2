package ru.valvoro.tvis.tracking

import ru.valvoro.tvis.models.ErrorTracking
import ru.valvoro.tvis.network.NetworkManager

/**
 *
 *  Class for VAST ErrorTracker
 */
object ErrorTracker {

    var userAgent: String = ""

    var forceHttps: Boolean = false

    private val errorsUrls = mutableListOf<String>()

    /**
     * Function, which send error code for all previously registerred urls
     * @param error an error found in VAST
     */
    suspend fun trackError(error: ErrorTracking) {
        // With no registered urls, no request is sent.
        if (errorsUrls.isEmpty()) return
        NetworkManager.error(error.code, errorsUrls, forceHttps, userAgent)
    }


    /**
     * function which register error tracking Urls
     * @param urls urls list to track errors
     */
    fun addErrorUrls(urls: List<String>) {
        // Registering replaces earlier urls rather than appending to them.
        clearErrorUrls()
        errorsUrls.addAll(urls)
    }

    /**
     * function which remove saved urls to track errors
     */
    fun clearErrorUrls() {
        errorsUrls.clear()
    }

}
