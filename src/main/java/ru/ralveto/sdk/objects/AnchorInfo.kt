package ru.ralveto.sdk.objects

/**
 * Holds package name, version code and account info.
 *
 * @property packageName is application package name.
 * @property version is application version code.
 * @property user is user account info.
 * */
data class AnchorInfo(
    val packageName: String,
    val version: Int,
    val user: GidUser,
)
