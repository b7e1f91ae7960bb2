/*
 * Exception that carries an ads loading error code and description.
 */
package com.zentafen.club.domain.repository

class YandexAdsLoadingException(
    private val code: Int,
    private val description: String
) : Exception()
