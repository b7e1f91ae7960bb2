/*
 * Callback for a chosen account; the username may be null.
 */
package ru.ralveto.sdk.anchor.datalayer

interface OnAccountSelectListener {
    fun onAccountSelect(username: String?)
}
