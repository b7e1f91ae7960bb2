/*
 * Holds URLs, a client id and a scope; code and state default to null.
 */
package com.zentafen.club.data.model

data class GidInfo(
    val authUrl: String,
    val profileUrl: String,
    val clientId: String,
    val scope: String,
    val url: String,
    val code: String? = null,
    val state: String? = null
)
