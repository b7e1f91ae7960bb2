/*
 * Describes one camera reached by a URI string; construction throws IllegalArgumentException if
 * title or uri is blank.
 */
package ru.vellanix.playersdk.atv

data class UriCamera(
    override val title: String,
    val uri: String,
    override val previewImageUri: String?,
    override val startTimeMs: Long?,
) : Camera() {

    init {
        require(title.isNotBlank()) { "title mustn't be blank" }
        require(uri.isNotBlank()) { "uri mustn't be blank" }
    }
}
