/*
 * Pairs an account name with its OpenAuthToken in one value.
 */
package ru.ralveto.sdk.objects

data class GidAccount(
    val name: String,
    val token: OpenAuthToken,
)
