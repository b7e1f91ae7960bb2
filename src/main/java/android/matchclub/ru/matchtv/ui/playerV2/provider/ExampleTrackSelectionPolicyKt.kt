/*
 * Two file-private constants, visible to no other source file.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

private const val MAIN_EXTERNAL_TRACK_TITLE = "Main"

private const val MAX_NON_PREMIUM_VIDEO_TRACK_HEIGHT = 576
