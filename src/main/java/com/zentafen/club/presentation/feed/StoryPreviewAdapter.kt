/*
 * Shows the story cards in a horizontal list. Each card gets its title, its image loaded by Glide
 * with a placeholder, and half opacity once viewed. A click reports the card's position to the
 * callback.
 */
package com.zentafen.club.presentation.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.R
import com.zentafen.club.data.model.StoryPreview

/** The feed's row of story cards: the picture and title of each; a viewed story's card is dimmed. */
class StoryPreviewAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<StoryPreviewAdapter.Holder>() {

    var items: List<StoryPreview> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every card, because old and new items are not diffed.
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageViewStoryPreview)
        val title: TextView = view.findViewById(R.id.textViewStoryPreviewTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_story_preview, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val story = items[position]
        holder.title.text = story.title
        holder.itemView.alpha = if (story.isViewed) 0.5f else 1f
        Glide.with(holder.image).load(story.imageUrl).placeholder(R.drawable.ic_card_placeholder).into(holder.image)
        // The position is read when the click happens, not at bind time, so it is still right if
        // the row has moved since.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
