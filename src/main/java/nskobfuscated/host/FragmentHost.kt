package nskobfuscated.host

import kotlinx.coroutines.flow.Flow

/** The activity that hosts the screens: they tell it whether its own controls show with them. */
interface FragmentHost {
    fun setParentEnabled(enabled: Boolean)

    /** Emits when the selected item of the bottom menu is selected again. */
    val flow: Flow<Unit>?
}
