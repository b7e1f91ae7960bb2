package nskobfuscated.navigation

import kotlinx.coroutines.flow.Flow
import nskobfuscated.host.FragmentHost

/** The activity with the bottom menu: a tab screen shows it, any other screen hides it. */
interface IBottomNavigationActivity : FragmentHost {
    fun getBottomMenuReselectEvent(): Flow<Unit>?
    fun onRefreshRequested()
    fun showBottomMenu(isVisible: Boolean)

    override fun setParentEnabled(enabled: Boolean) = showBottomMenu(enabled)

    override val flow: Flow<Unit>? get() = getBottomMenuReselectEvent()
}
