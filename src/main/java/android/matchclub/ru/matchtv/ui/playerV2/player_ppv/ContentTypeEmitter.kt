/*
 * Emits the given content type's name into the screen's open-other-screen flow when run is called.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import ru.vellanix.playersdk.atv.ContentType

class ContentTypeEmitter(
    private val screen: VideoPlayerFragmentV2k,
    private val type: ContentType,
) {

    suspend fun run() {
        screen.openOtherScreenWithCloseRequestFlow.emit(type.name)
    }
}
