package nskobfuscated.tournaments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.databinding.ItemTournamentBinding
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** The sport tab's row of tournaments; a tap hands on the tournament's id. */
class SportTournamentsAdapter @Inject constructor() : BaseListAdapter<Tournament, SportTournamentsAdapter.Holder>() {

    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        ItemTournamentBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            imageViewFavorite.visibility = View.GONE
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tournament = getItem(position)
        with(holder.binding) {
            textViewName.text = tournament.name
            Glide.with(imageViewLogo).load(tournament.logo).into(imageViewLogo)
            root.setOnClickListener { onItemClick?.invoke(tournament.id) }
        }
    }

    class Holder(val binding: ItemTournamentBinding) : RecyclerView.ViewHolder(binding.root)
}
