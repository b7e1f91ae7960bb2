/*
 * Immutable pair of a user's sub identifier and phone number.
 */
package ru.ralveto.sdk.objects

data class UserInfo(
    val sub: String,
    val phone: String
)
