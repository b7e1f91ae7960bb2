package nskobfuscated.tournaments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.databinding.ItemTournamentBinding
import javax.inject.Inject

/** The tournaments of the tournament list: logo, name and the favourite star. */
class TournamentsAdapter @Inject constructor() :
    ListAdapter<Tournament, TournamentsAdapter.Holder>(Diff) {

    private var onItemClick: ((Tournament) -> Unit)? = null
    private var onFavoriteClick: ((Tournament) -> Unit)? = null

    fun setOnItemClickListener(listener: (Tournament) -> Unit) {
        onItemClick = listener
    }

    fun setOnFavoriteClickListener(listener: (Tournament) -> Unit) {
        onFavoriteClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTournamentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tournament = getItem(position)
        with(holder.binding) {
            textViewName.text = tournament.name
            Glide.with(imageViewLogo).load(tournament.logo).into(imageViewLogo)
            imageViewFavorite.isSelected = tournament.isFavorite == true
            imageViewFavorite.visibility = if (tournament.interestId == null) android.view.View.GONE else android.view.View.VISIBLE
            imageViewFavorite.setOnClickListener { onFavoriteClick?.invoke(tournament) }
            root.setOnClickListener { onItemClick?.invoke(tournament) }
        }
    }

    class Holder(val binding: ItemTournamentBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<Tournament>() {
        override fun areItemsTheSame(oldItem: Tournament, newItem: Tournament) = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: Tournament, newItem: Tournament) = oldItem.areContentsTheSame(newItem)
    }
}
