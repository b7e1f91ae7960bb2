package nskobfuscated.navargs

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of TeamScreenFragment: the team, and the tab to open (-1: the first). */
class TeamScreenFragmentArgs(val teamId: Int, val tabPosition: Int = -1) : NavArgs {
    fun toBundle(): Bundle = bundleOf("teamId" to teamId, "tabPosition" to tabPosition)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TeamScreenFragmentArgs(bundle.getInt("teamId"), bundle.getInt("tabPosition", -1))
    }
}
