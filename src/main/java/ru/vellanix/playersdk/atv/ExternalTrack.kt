package ru.vellanix.playersdk.atv

/**
 * Describes a track that is not part of the original content;
 * it is identified by a URI parameter key and value.
 */
public data class ExternalTrack(
    override val id: Long,
    override val title: String,
    override val isSupported: Boolean,
    override val isAccessDenied: Boolean,
    val uriParamKey: String,
    val uriParamValue: String
) : Track(id, title, isSupported, isAccessDenied)
