/*
 * Overlay shown after a media item ends, which switches between empty, replay-only and play-next
 * layouts, the last in a normal or wide form. The wide and uiMode setters both call applyUiMode.
 * It inflates the matching layout through setLayoutType, rebinds the child views and their click
 * handlers, fills in the next item's details and refreshes the countdown. While the view is
 * attached and visible in play-next mode, a Runnable reposted every second rewrites the play-next
 * button with the seconds left until autoplay. The lifecycle callbacks start and stop that loop,
 * and button clicks are forwarded to the two listener properties.
 */
package ru.vellanix.playersdk.widget.playercontrols

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import nskobfuscated.utils.StringUtils
import nskobfuscated.transform.CornerTransform
import nskobfuscated.views.isViewVisible
import nskobfuscated.resources.Attrs
import ru.vellanix.playersdk.R.dimen as Dimens
import ru.vellanix.playersdk.R.drawable as Drawables
import ru.vellanix.playersdk.R.drawable as Images
import ru.vellanix.playersdk.R.id as Ids
import ru.vellanix.playersdk.R.layout as Layouts
import ru.vellanix.playersdk.R.string as Strings

/**
 * Элементы проигрывателя, отображаемые после окончания текущего медиа-объекта
 */
class EndActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    //region Listeners
    /**
     * Обработчик нажатия на кнопку перехода к следующему медиа-объекту
     */
    var onPlayNextClickListener: ((View) -> Unit)? = null

    /**
     * Обработчик нажатия на кнопку повтора текущего медиа-объекта
     */
    var onReplayClickListener: ((View) -> Unit)? = null
    //endregion

    private var nextItemImage: ImageView? = null
    private var nextItemTitle: TextView? = null
    private var nextItemDuration: TextView? = null
    private var playNextButton: Button? = null
    private var replayButton: Button? = null
    /**
     * Holds the last visibility reported by the lifecycle callbacks; only a change triggers a
     * countdown update.
     */
    private var visible = false

    /**
     * Использовать широкую разметку в режиме перехода к следующему медиа-объекту
     */
    internal var wide: Boolean = false
        set(value) {
            // Checking before assigning means setting the same value again does not rebuild the
            // layout.
            if (value != field) {
                field = value
                applyUiMode(value, uiMode)
            }
        }

    internal var uiMode: UiMode? = null
        set(value) {
            // PlayNextMode compares by value, so an equal mode is ignored, while a new autoplay
            // time or new item details trigger a rebuild.
            if (value != field) {
                field = value
                applyUiMode(wide, value)
            }
        }
    /**
     * Holds one of the LAYOUT_TYPE_* constants and starts as LAYOUT_TYPE_EMPTY, which matches
     * having no children inflated.
     */
    private var layoutType = 0
    private val cornerTransform = CornerTransform(resources.getDimension(Dimens.video_room_skinable_item_circle_corner_radius))
    private val autoplayLabel: String = resources.getString(Strings.update_next_update_label)
    /**
     * updateCountdown posts this with a one-second delay, and each run calls updateCountdown
     * again, which makes a repeating tick.
     */
    private val countdownTick = Runnable { tick() }

    init {
        context.obtainStyledAttributes(attrs, Attrs.endActionView, defStyleAttr, defStyleRes).also {
            wide = it.getBoolean(Attrs.styleableIndex, false)
        }.recycle()

        background = resources.getDrawable(Drawables.video_room_skinable_player_actions_background, context.theme)
        resources.getDimension(Dimens.video_room_skinable_player_actions_padding).toInt().let {
            setPadding(it, it, it, it)
        }
    }

    private fun updateVisibility(visible: Boolean) {
        if (this.visible != visible) {
            this.visible = visible

            onAutoplayVisibilityChanged(visible)
        }
    }

    private fun onAutoplayVisibilityChanged(visible: Boolean) {
        // Обновить счетчик
        updateCountdown()
    }

    private fun tick() {
        // Обновить счетчик
        updateCountdown()
    }

    // Пока окно видно в режиме перехода к следующему элементу, счетчик обновляется раз в секунду
    private fun updateCountdown() {
        val uiMode = uiMode
        // The countdown runs only while the view is visible and in play-next mode; any other state
        // ends the loop.
        if (visible && uiMode is PlayNextMode) {
            showPlayNext(uiMode.autoplayElapsedRealtimeMs)
            // Clearing before reposting keeps at most one tick pending, even when this runs from
            // both a tick and a mode change.
            removeCallbacks(countdownTick)
            postDelayed(countdownTick, 1000L)
        } else {
            removeCallbacks(countdownTick)
        }
    }

    private fun onPlayNextButtonClick(v: View) {
        onPlayNextClickListener?.invoke(v)
    }

    private fun onReplayButtonClick(v: View) {
        onReplayClickListener?.invoke(v)
    }

    /**
     * Bound only in the replay-only layout; it forwards to the same listener as the replay button
     * in the play-next layouts.
     */
    private fun onReplayOnlyButtonClick(v: View) {
        onReplayClickListener?.invoke(v)
    }

    private fun showPlayNext(autoplayElapsedRealtimeMs: Long) {
        val currentTime = SystemClock.elapsedRealtime()
        // The autoplay time is on the elapsedRealtime clock, so the remaining time is not affected
        // by wall-clock changes.
        val timeLeftMs = autoplayElapsedRealtimeMs - currentTime
        val timeLeft = TimeUnit.MILLISECONDS.toSeconds(timeLeftMs)
        // Less than one whole second left, including a deadline already passed, shows the plain
        // label. Otherwise the truncated seconds are appended, so 4999 ms left shows the label
        // followed by 4.
        val text = if (timeLeft < 1) autoplayLabel else "$autoplayLabel $timeLeft"
        playNextButton?.text = text
    }

    private fun applyUiMode(wide: Boolean, uiMode: UiMode?) {
        when (uiMode) {
            null -> {
                setLayoutType(LAYOUT_TYPE_EMPTY)
            }
            is PlayNextMode -> {
                setLayoutType(if (wide) LAYOUT_TYPE_PLAY_NEXT_WIDE else LAYOUT_TYPE_PLAY_NEXT)
                // This runs after setLayoutType because the next-item views are only looked up
                // once the play-next layout has been inflated.
                setNextItemData(uiMode)
            }
            ReplayMode -> {
                setLayoutType(LAYOUT_TYPE_REPLAY)
            }
        }
        // This runs after the layout swap so a newly inflated play-next button gets its countdown
        // text at once, and the tick stops for the other modes.
        updateCountdown()
    }

    private fun setLayoutType(type: Int) {
        // The same type keeps the existing children; applyUiMode still refreshes the next-item
        // data afterwards.
        if (layoutType == type) {
            return
        }
        layoutType = type
        // Removing the children first makes each layout start from an empty container, and
        // LAYOUT_TYPE_EMPTY stops here with nothing inflated.
        removeAllViews()
        if (type == LAYOUT_TYPE_EMPTY) {
            return
        }

        val resId = when (type) {
            LAYOUT_TYPE_REPLAY -> {
                Layouts.video_room_skinable_player_replay
            }
            LAYOUT_TYPE_PLAY_NEXT -> {
                Layouts.video_room_skinable_player_play_next
            }
            LAYOUT_TYPE_PLAY_NEXT_WIDE -> {
                Layouts.video_room_skinable_player_play_next_wide
            }
            else -> throw AssertionError()
        }
        // Inflating with this view as root attaches the layout's children directly to this
        // ConstraintLayout.
        View.inflate(context, resId, this)

        @Suppress("RedundantIf")
        when {
            type == LAYOUT_TYPE_REPLAY -> {
                // The replay-only layout has no next-item views or play-next button, so those
                // references are cleared, and the later null-safe calls skip them.
                nextItemImage = null
                nextItemTitle = null
                nextItemDuration = null
                playNextButton = null
                replayButton = findViewById<Button>(Ids.video_room_skinable_replay).apply { setOnClickListener { onReplayOnlyButtonClick(it) } }
            }
            type == LAYOUT_TYPE_PLAY_NEXT -> {
                // Both play-next layouts use the same view ids, so their binding is identical and
                // only the inflated resource differs.
                nextItemImage = findViewById(Ids.video_room_skinable_next_item_thumbnail)
                nextItemTitle = findViewById(Ids.video_room_skinable_next_item_title)
                nextItemDuration = findViewById(Ids.video_room_skinable_next_item_duration)
                playNextButton = findViewById<Button>(Ids.video_room_skinable_play_next).apply { setOnClickListener { onPlayNextButtonClick(it) } }
                replayButton = findViewById<Button>(Ids.video_room_skinable_replay).apply { setOnClickListener { onReplayButtonClick(it) } }
            }
            type == LAYOUT_TYPE_PLAY_NEXT_WIDE -> {
                nextItemImage = findViewById(Ids.video_room_skinable_next_item_thumbnail)
                nextItemTitle = findViewById(Ids.video_room_skinable_next_item_title)
                nextItemDuration = findViewById(Ids.video_room_skinable_next_item_duration)
                playNextButton = findViewById<Button>(Ids.video_room_skinable_play_next).apply { setOnClickListener { onPlayNextButtonClick(it) } }
                replayButton = findViewById<Button>(Ids.video_room_skinable_replay).apply { setOnClickListener { onReplayButtonClick(it) } }
            }
        }
    }

    private fun setNextItemData(nextItemMode: PlayNextMode) {
        nextItemTitle?.text = nextItemMode.nextItemTitle
        // The image is scaled to fit the view, rounded by cornerTransform, and shows the
        // placeholder while it loads.
        Picasso.get()
            .load(nextItemMode.nextItemImageUrl)
            .fit()
            .transform(cornerTransform)
            .placeholder(Images.video_room_skinable_next_item_placeholder)
            .into(nextItemImage)

        nextItemMode.nextItemDurationMs.let {
            // A missing duration hides the label with GONE, so it takes no space instead of
            // leaving an empty gap.
            if (it == null) {
                nextItemDuration?.text = null
                nextItemDuration?.visibility = View.GONE
            } else {
                val duration = StringUtils.formatTimeHumanReadable(it)
                nextItemDuration?.text = duration
                nextItemDuration?.visibility = View.VISIBLE
            }
        }
    }

    //region Lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisibility(isViewVisible(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view is always reported as hidden, which cancels any pending tick so no
        // countdown keeps running outside a window.
        updateVisibility(false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes, so rechecking here keeps
        // the countdown in step when a parent is hidden.
        updateVisibility(isViewVisible(this))
    }
    //endregion

    internal sealed class UiMode

    /**
     * Equality covers all four fields, which lets the uiMode setter skip a mode equal to the
     * current one. autoplayElapsedRealtimeMs is the SystemClock.elapsedRealtime instant the
     * countdown runs towards.
     */
    internal class PlayNextMode(
        val nextItemTitle: String?,
        val nextItemImageUrl: String?,
        val nextItemDurationMs: Long?,
        val autoplayElapsedRealtimeMs: Long,
    ) : UiMode() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayNextMode) return false

            if (nextItemTitle != other.nextItemTitle) return false
            if (nextItemImageUrl != other.nextItemImageUrl) return false
            if (nextItemDurationMs != other.nextItemDurationMs) return false
            if (autoplayElapsedRealtimeMs != other.autoplayElapsedRealtimeMs) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields contribute 0, and each field is folded in with the multiplier 31, which
            // stays consistent with equals.
            var result = nextItemTitle?.hashCode() ?: 0
            result = 31 * result + (nextItemImageUrl?.hashCode() ?: 0)
            result = 31 * result + (nextItemDurationMs?.hashCode() ?: 0)
            result = 31 * result + autoplayElapsedRealtimeMs.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlayNextMode(nextItemTitle=$nextItemTitle, nextItemImageUrl=$nextItemImageUrl, nextItemDurationMs=$nextItemDurationMs, autoplayElapsedRealtimeMs=$autoplayElapsedRealtimeMs)"
        }

    }

    internal object ReplayMode : UiMode() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReplayMode) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is a fixed value because this object has a single instance.
            return 214161161
        }

        override fun toString(): String {
            return "ReplayMode"
        }

    }

    //region Companion
    companion object {

        /**
         * These are the values of layoutType; EMPTY is also its starting value, so a null mode on
         * a fresh view inflates nothing.
         */
        private const val LAYOUT_TYPE_EMPTY = 0
        private const val LAYOUT_TYPE_REPLAY = 1
        private const val LAYOUT_TYPE_PLAY_NEXT = 2
        private const val LAYOUT_TYPE_PLAY_NEXT_WIDE = 3

    }
    //endregion

}
