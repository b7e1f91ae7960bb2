/*
 * Adapts the companion's internal create, which also takes an EnumSet, into a function from a
 * String to a dialog that is bound to MainMenuDialogFragment.Companion.
 */
package ru.vellanix.playersdk.ui

import kotlin.jvm.internal.AdaptedFunctionReference
import ru.vellanix.playersdk.ui.mainmenu.MainMenuDialogFragment

internal class MainMenuCreateReference(receiver: Any?) :
    AdaptedFunctionReference(
        1,
        receiver,
        MainMenuDialogFragment.Companion::class.java,
        "create",
        "create\$playersdk_release(Ljava/lang/String;Ljava/util/EnumSet;)Lru/vellanix/playersdk/ui/mainmenu/MainMenuDialogFragment;",
        0
    ), (String) -> MainMenuDialogFragment {
    // Only the tag is passed; the menu item set keeps its default value.
    override fun invoke(p1: String): MainMenuDialogFragment {
        // The receiver must be the companion object itself, and the descriptor above names the
        // mangled internal create, so it must follow any change to create's signature.
        return (this.receiver as MainMenuDialogFragment.Companion).create(p1)
    }
}
