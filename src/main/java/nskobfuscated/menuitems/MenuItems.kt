package nskobfuscated.menuitems

import androidx.annotation.DrawableRes
import nskobfuscated.menu.MenuItem

/** The main menu's row of a selector: its name, what is chosen now and its icon. */
data class DescriptionMenuItem(override val id: Long, val title: String, val subtitle: String?, @DrawableRes val iconRes: Int) : MenuItem(id)

/** The main menu's row that casts the video to another screen. */
data class CastMenuItem(override val id: Long, val title: String) : MenuItem(id)

/** A row of a feature that needs access first. */
data class ExclusiveMenuItem(override val id: Long, val title: String) : MenuItem(id)

/** A choice that needs access first. */
data class ExclusiveSelectorItem(override val id: Long, val title: String) : MenuItem(id)
