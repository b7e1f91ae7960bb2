/*
 * Binds a match's players to item rows showing shirt number and name. The click callback and the
 * football flag are set on the adapter after injection, not passed in the constructor.
 */
package nskobfuscated.players

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.MatchPlayer
import com.zentafen.club.databinding.ItemPlayerBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** A team's line-up in a match: shirt number and name; a tap hands on the player's id. */
class PlayersAdapter @Inject constructor() : BaseListAdapter<MatchPlayer, PlayersAdapter.Holder>() {

    private var isMatchFootball = false
    private var onPlayerClick: ((String) -> Unit)? = null

    fun setMatchFootball(football: Boolean) {
        isMatchFootball = football
    }

    fun setOnPlayerClickListener(listener: (String) -> Unit) {
        onPlayerClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val player = getItem(position)
        with(holder.binding) {
            // A missing shirt number shows as empty text rather than the word null.
            textViewNumber.text = player.shirtNumber?.toString().orEmpty()
            textViewName.text = player.name
            // The listener is read when the row is tapped, so setting it after binding still takes
            // effect; with none set the tap does nothing.
            root.setOnClickListener { onPlayerClick?.invoke(player.id) }
        }
    }

    class Holder(val binding: ItemPlayerBinding) : RecyclerView.ViewHolder(binding.root)
}
