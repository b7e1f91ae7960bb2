package nskobfuscated.tabs

import android.graphics.Paint
import com.google.android.material.tabs.TabLayout
import com.zentafen.club.data.model.TeamInfo

/** A team's tab shows its name; a name too wide for the tab calls onMultiline, which lets the strip grow. */
fun bindTeamTab(tab: TabLayout.Tab, team: TeamInfo, onMultiline: () -> Unit) {
    tab.text = team.title
    val tabLayout = tab.parent ?: return
    val width = tabLayout.width / tabLayout.tabCount.coerceAtLeast(1)
    if (width > 0 && Paint().apply { textSize = tab.view.resources.displayMetrics.scaledDensity * 14 }.measureText(team.title) > width) onMultiline()
}
