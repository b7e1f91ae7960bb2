/*
 * Declares the contract a player control panel view fulfils: a presenter drives it with state,
 * loading, buffer, subtitle, visibility and focus calls, and the view reports viewer input back
 * through the nested Actions listener. The companion supplies listeners whose methods do nothing,
 * for when no real listener is attached.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener

/** The player's control panel, driven by VideoPanelPresenter. */
interface VideoPanel {
    /** What the viewer does on the panel. */
    interface Actions {
        fun onPlayClick()
        fun onPauseClick()
        fun onStopClick()
        fun onQualityClick()
        fun onSubtitlesClick()
        fun onStartInteractionWithPanel()
        fun onStopInteractionWithPanel(click: Boolean)
        fun onContinueInteractionWithPanel()
    }

    fun showSeekState()
    fun showEmptyState()
    fun showPlayState()
    fun showPauseState()
    fun showStopState()
    fun showLoading()
    fun hideLoading()
    fun setBufferInfo(percent: Int)
    fun hasSubtitles(hasSubtitles: Boolean)
    fun setSubtitle(subtitle: Subtitle?)
    fun gone()
    fun release()
    fun hide()
    fun show()
    fun disable()
    fun enable()
    fun isVisible(): Boolean
    fun onActionsListenerChanged(listener: Actions)
    fun setIsTvPlayer(isTvPlayer: Boolean)
    fun setIsEnabledRequestFocus(isEnabledRequestFocus: Boolean)
    fun showMuteState(mute: Boolean)
    fun setQualityButtonVisibility(isVisible: Boolean)
    fun setToolbarListener(listener: ValvoroPlayerToolbarListener)

    fun setProgramTitle(title: String?)

    companion object {
        // Every method has an empty body, so passing this to onActionsListenerChanged makes every
        // panel event have no effect without null checks.
        val emptyActionsListener: Actions = object : Actions {
            override fun onPlayClick() {}
            override fun onPauseClick() {}
            override fun onStopClick() {}
            override fun onQualityClick() {}
            override fun onSubtitlesClick() {}
            override fun onStartInteractionWithPanel() {}
            override fun onStopInteractionWithPanel(click: Boolean) {}
            override fun onContinueInteractionWithPanel() {}
        }

        // A toolbar listener whose show and hide do nothing; it can be passed to
        // setToolbarListener when nothing should react to the toolbar.
        val emptyValvoroToolbarListener: ValvoroPlayerToolbarListener = object : ValvoroPlayerToolbarListener {
            override fun show() {}
            override fun hide() {}
        }
    }
}
