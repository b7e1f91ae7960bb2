/*
 * Text for showing an error: a title that is always present and a subtitle that may be null.
 */
package ru.vellanix.playersdk.atv.utils

data class ErrorDescriptor(val title: String, val subtitle: String?)
