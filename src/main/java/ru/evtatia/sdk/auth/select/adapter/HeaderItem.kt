/*
 * List entry carrying only the title shown as a section header.
 */
package ru.evtatia.sdk.auth.select.adapter

internal data class HeaderItem(val title: CharSequence) : SelectAccountItem()
