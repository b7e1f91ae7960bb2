/*
 * Two list adapters for a match's statistics. IconsAdapter puts a row of 24 dp images loaded by
 * Glide into a horizontal list, which runs from the right when reversed. MatchStatisticsAdapter
 * binds each MatchStatistic to a row with its name, both sides' titles and a bar showing the home
 * share of the two values.
 */
package nskobfuscated.statisticadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zentafen.club.data.model.MatchStatistic
import com.zentafen.club.databinding.ItemMatchStatisticBinding
import com.zentafen.club.presentation.match.statistic.IconListItem
import javax.inject.Inject
import nskobfuscated.adapter.BaseListAdapter

/** The icons of one side's goals; the away side's run from the right. */
class IconsAdapter @Inject constructor() : BaseListAdapter<IconListItem, IconsAdapter.Holder>() {

    /**
     * This is read only in onAttachedToRecyclerView, so it takes effect only if it is set before
     * the adapter is attached.
     */
    private var reversed = false

    /**
     * A call after attachment does not change the layout manager that was already set.
     */
    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    /**
     * Replaces any layout manager the RecyclerView had with a horizontal one; reverseLayout puts
     * the first item at the right end.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, reversed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Turns 24 dp into pixels; for example, density 2.0 gives 48, and toInt drops any
        // fraction.
        val size = (24 * parent.resources.displayMetrics.density).toInt()
        return Holder(ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Glide loads each icon item's url into the holder's ImageView.
        when (val item = getItem(position)) {
            is IconListItem.IconItem -> Glide.with(holder.image).load(item.url).into(holder.image)
        }
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}

/** The match's statistics: each figure with both sides' values and a bar of their shares. */
class MatchStatisticsAdapter @Inject constructor() : BaseListAdapter<MatchStatistic, MatchStatisticsAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMatchStatisticBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val statistic = getItem(position)
        with(holder.binding) {
            textViewName.text = statistic.typeName
            textViewHome.text = statistic.homeTitle
            textViewAway.text = statistic.awayTitle
            // The bar's scale is the sum of both sides; for example, home 6 and away 4 give max 10
            // and progress 6, so 60 percent of the bar is filled.
            val total = statistic.home + statistic.away
            // If both values are 0, max becomes 1 rather than 0, and progress 0 leaves the bar
            // empty.
            progressBarShare.max = if (total > 0) total else 1
            progressBarShare.progress = statistic.home
        }
    }

    class Holder(val binding: ItemMatchStatisticBinding) : RecyclerView.ViewHolder(binding.root)
}
