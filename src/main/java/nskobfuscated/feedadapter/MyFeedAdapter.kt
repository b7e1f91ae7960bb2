/*
 * Shows a paged news list in which any row can also carry a block of matches for its position, and
 * row 0 can also carry an error block with a retry button. The setters store state in the
 * adapter's fields and then notify the rows, and each holder reads those fields when it binds. The
 * listeners start as no-ops and are read only when a click happens, so they can be set before or
 * after the rows are bound. Match blocks come from the banners map, keyed by adapter position, and
 * their chosen days are copied into the optional MyFeedState.
 */
package nskobfuscated.feedadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.ItemMyFeedBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import nskobfuscated.articles.bindNews
import nskobfuscated.feedstate.MyFeedState
import nskobfuscated.matches.MatchAdapter

/**
 * The my-feed list: the paged news; above the news at a position, the match row loaded for it
 * (the day's matches, the day's button, which offers the days of the known matches, and the
 * feed's settings) and, at the top, the failed load's retry.
 */
class MyFeedAdapter @Inject constructor() : PagingDataAdapter<NewsListItem, MyFeedAdapter.Holder>(DIFF) {

    /**
     * One wrapper per adapter position, and a later one for the same position replaces the
     * earlier. Only positions with an entry show the match block.
     */
    private val banners = mutableMapOf<Int, MatchBannersWrapper>()
    private var matches: List<Match> = emptyList()
    private var result: Result<Unit> = Result.success(Unit)
    /**
     * Like a failed result, this flag shows the error block on row 0. The retry button calls
     * refreshListener when result failed, and retryListener otherwise.
     */
    private var bannersFailed = false
    private var hideResults = false
    /**
     * Optional: when it is null, the chosen days are simply not remembered.
     */
    private var stateHolder: MyFeedState? = null

    private var favoriteListener: (NewsListItem, Boolean) -> Unit = { _, _ -> }
    private var itemClickListener: (NewsListItem) -> Unit = {}
    private var urlListener: (String) -> Unit = {}
    private var markListener: (String) -> Unit = {}
    private var matchDateListener: (List<Match>, Int, LocalDateTime) -> Unit = { _, _, _ -> }
    private var openMatchListener: (String) -> Unit = {}
    private var positionListener: (Int) -> Unit = {}
    private var positionTagListener: (Int, String?) -> Unit = { _, _ -> }
    private var broadcastListener: (ListPpv) -> Unit = {}
    private var matchReminderListener: (Match) -> Boolean? = { null }
    private var positionVisibleListener: (Int) -> Boolean = { true }
    private var refreshListener: () -> Unit = {}
    private var interestsListener: () -> Unit = {}
    private var retryListener: () -> Unit = {}

    fun setStateHolder(state: MyFeedState?) { stateHolder = state }
    fun setFavoriteListener(listener: (NewsListItem, Boolean) -> Unit) { favoriteListener = listener }
    fun setItemClickListener(listener: (NewsListItem) -> Unit) { itemClickListener = listener }
    fun setUrlListener(listener: (String) -> Unit) { urlListener = listener }
    fun setMarkListener(listener: (String) -> Unit) { markListener = listener }
    fun setMatchDateListener(listener: (List<Match>, Int, LocalDateTime) -> Unit) { matchDateListener = listener }
    fun setOpenMatchListener(listener: (String) -> Unit) { openMatchListener = listener }
    fun setPositionListener(listener: (Int) -> Unit) { positionListener = listener }
    fun setPositionTagListener(listener: (Int, String?) -> Unit) { positionTagListener = listener }
    fun setBroadcastListener(listener: (ListPpv) -> Unit) { broadcastListener = listener }
    fun setMatchReminderListener(listener: (Match) -> Boolean?) { matchReminderListener = listener }
    fun setPositionVisibleListener(listener: (Int) -> Boolean) { positionVisibleListener = listener }
    fun setRefreshListener(listener: () -> Unit) { refreshListener = listener }
    fun setInterestsListener(listener: () -> Unit) { interestsListener = listener }
    fun setRetryListener(listener: () -> Unit) { retryListener = listener }

    fun setHideResults(hide: Boolean) { hideResults = hide }

    /** The matches whose days the day's button offers; the match rows show only once there are some. */
    fun setMatches(list: List<Match>) {
        matches = list
        // Rebinds every row. The list is read only when a day button is clicked, where it is
        // passed to matchDateListener.
        notifyItemRangeChanged(0, itemCount)
    }

    fun setBanners(wrapper: MatchBannersWrapper) {
        // A loaded wrapper clears the failure, so row 0 drops its error block on the rebind below.
        bannersFailed = false
        banners[wrapper.position] = wrapper
        // Keeps the wrapper's day so it can outlive a recreated view.
        stateHolder?.setDate(wrapper.position, wrapper.date)
        notifyItemRangeChanged(0, itemCount)
    }

    fun clearBanners() {
        // Drops every match block and turns on row 0's error block, whose retry then goes to
        // retryListener unless result has also failed.
        bannersFailed = true
        banners.clear()
        notifyItemRangeChanged(0, itemCount)
    }

    /** The feed's last load: a failure shows the retry at the top. */
    fun setResult(result: Result<Unit>) {
        this.result = result
        // Only row 0 holds the error block, so only row 0 is rebound. The guard skips this on an
        // empty list, which has no row 0.
        if (itemCount > 0) notifyItemChanged(0)
    }

    /** Whether the match row at the position has loaded, so that its matches can be loaded for another day. */
    fun isPositionLoaded(position: Int, date: LocalDate): Boolean = banners.containsKey(position)

    /** The row asks for a day not loaded yet: it is kept and shown once the row is bound. */
    fun setDate(position: Int, date: LocalDate) { stateHolder?.setDate(position, date) }

    fun onPositionChangedSelected(position: Int) {
        positionListener(position)
        // The listener is told even when the position is past the end; only existing rows are
        // rebound.
        if (position < itemCount) notifyItemChanged(position)
    }

    fun updateLikes(articleId: String, userLiked: Boolean) {
        // Changes the loaded item in place, turning its like spinner off and storing the like as 1
        // or 0, then rebinds its row.
        snapshot().items.forEachIndexed { index, item ->
            if (item.id == articleId) {
                item.isLikeLoading = false
                item.userLiked = if (userLiked) 1 else 0
                notifyItemChanged(index)
            }
        }
    }

    fun updateArticleLikes(articleLikes: ArticleLikes) {
        snapshot().items.forEachIndexed { index, item ->
            if (item.id == articleLikes.articleId) {
                // A null count keeps the old likes, but the row is rebound anyway.
                articleLikes.likes?.let { item.likes = it }
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMyFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The item is null for a row that has not loaded yet; the holder then hides the news part.
        holder.bind(position, getItem(position))
    }

    inner class Holder(private val binding: ItemMyFeedBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder owns its own match adapter. Its callbacks go through the outer listener
         * fields, so a listener set later is still the one that gets called.
         */
        private val matchAdapter = MatchAdapter().apply {
            setOnMatchClickListener { openMatchListener(it) }
            setOnBroadcastClickListener { broadcastListener(it) }
            setOnReminderClickListener { matchReminderListener(it) }
        }

        init {
            binding.recyclerViewMatches.adapter = matchAdapter
        }

        fun bind(position: Int, item: NewsListItem?) = with(binding) {
            // Only row 0 can show the error block.
            val failed = position == 0 && (result.isFailure || bannersFailed)
            layoutFeedError.visibility = if (failed) View.VISIBLE else View.GONE
            buttonFeedRetry.setOnClickListener { if (result.isFailure) refreshListener() else retryListener() }

            val wrapper = banners[position]
            // When there is no wrapper, the block is hidden but the old list is left in the match
            // adapter.
            layoutMatches.visibility = if (wrapper != null && positionVisibleListener(position)) View.VISIBLE else View.GONE
            if (wrapper != null) {
                val date = wrapper.date
                buttonMatchDate.text = date.format(DATE)
                buttonMatchDate.setOnClickListener {
                    // The day goes to the tag listener in LocalDate's ISO text form.
                    positionTagListener(position, date.toString())
                    // Gets all the known matches, not just this row's, together with the row's day
                    // at midnight.
                    matchDateListener(matches, position, date.atStartOfDay())
                }
                matchAdapter.setHideResults(hideResults)
                matchAdapter.submitList(wrapper.list)
                textViewNoMatches.visibility = if (wrapper.list.isEmpty()) View.VISIBLE else View.GONE
                buttonInterests.setOnClickListener { interestsListener() }
            }

            news.root.visibility = if (item != null) View.VISIBLE else View.GONE
            item?.let { news.bindNews(it, favoriteListener, itemClickListener) }
        }
    }

    private companion object {
        /**
         * The day of the month without a leading zero, then the full month name in Russian.
         */
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

        val DIFF = object : DiffUtil.ItemCallback<NewsListItem>() {
            // Both checks are left to NewsListItem's own comparisons.
            override fun areItemsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areContentsTheSame(newItem)
        }
    }
}
