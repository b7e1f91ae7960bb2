/*
 * Returns the tournament tab it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.TournamentTab

class TabsMapper {
    fun toTournamentTab(tab: TournamentTab): TournamentTab = tab
}
