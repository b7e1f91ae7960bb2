/*
 * Pairs a loading message with a tag for showing its sheet.
 */
package app.payment

data class LoadingStatus(val text: UiMessage, val tag: String)
