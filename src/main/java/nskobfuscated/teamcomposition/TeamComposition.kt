/*
 * Holds a team's player list and the adapter that shows it. TeamCompositionViewModel loads players
 * from TeamRepository into LiveData and navigates to a player's screen. PlayersAdapter shows each
 * player and reports a click with the player's string id, the same type that selectPlayer takes.
 */
package nskobfuscated.teamcomposition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.TeamPlayer
import com.zentafen.club.databinding.ItemPlayerBinding
import com.zentafen.club.domain.repository.TeamRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import androidx.core.os.bundleOf
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.state.Resource

/** A team's players (the team screen's composition tab); a player opens the sportsman's screen. */
class TeamCompositionViewModel(
    private val teamRepository: TeamRepository,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * This is the backing state; players exposes the same object typed as read-only LiveData.
     */
    private val _players = MutableLiveData<Resource<List<TeamPlayer>>>()
    val players: LiveData<Resource<List<TeamPlayer>>> = _players

    fun loadPlayers(teamId: Int?) {
        // Without a team id, no request is made and players keeps its last value, which is none if
        // nothing was loaded before.
        val id = teamId ?: return
        // The repository call runs inside loadData, and launchLoadData feeds its result into
        // _players.
        _players.launchLoadData(loadData { teamRepository.getTeamPlayers(id) })
    }

    /**
     * The player id is passed as a string under the key playerId.
     */
    fun selectPlayer(id: String) = navigate(NavDestination.Navigate(R.id.sportsmanFragment, bundleOf("playerId" to id)))
}

/** The team's players: number, name and role. */
class PlayersAdapter @Inject constructor() : BaseListAdapter<TeamPlayer, PlayersAdapter.Holder>() {

    private var onPlayerClick: ((String) -> Unit)? = null

    fun setOnPlayerClick(listener: (String) -> Unit) {
        onPlayerClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val player = getItem(position)
        with(holder.binding) {
            // A null number shows as empty text.
            textViewNumber.text = player.number.orEmpty()
            // Blank parts are skipped before joining. Name N and role R give "N · R", and with a
            // blank role only N is shown.
            textViewName.text = listOf(player.name, player.title).filter { it.isNotBlank() }.joinToString(" · ")
            // A click before a listener is set is dropped.
            root.setOnClickListener { onPlayerClick?.invoke(player.id) }
        }
    }

    class Holder(val binding: ItemPlayerBinding) : RecyclerView.ViewHolder(binding.root)
}
