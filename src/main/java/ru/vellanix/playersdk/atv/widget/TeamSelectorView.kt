/*
 * Horizontal two-option selector that keeps one of two inflated text views marked as selected and
 * reports changes through onSelectedTeamChangeListener. Selection changes when a text view gains
 * focus or is clicked; both paths go through the selectedTeam setter, which updates the selected
 * flags and then calls the listener. Focus handling makes D-pad navigation entering the view land
 * on the selected option, while movement inside it reaches either option.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.LinearLayout.HORIZONTAL
import android.widget.TextView
import ru.vellanix.playersdk.atv.R

class TeamSelectorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    enum class SelectedTeam {
        TEAM_A, TEAM_B
    }

    /**
     * Called only for real changes, after the selected flags are updated; not called for the
     * initial TEAM_A.
     */
    internal var onSelectedTeamChangeListener: ((SelectedTeam) -> Unit)? = null

    /**
     * Label for the first option; null clears the text.
     */
    internal var teamA: String? = null
        set(value) {
            if (value == field) {
                return
            }
            field = value
            teamAText.text = value
        }

    internal var teamB: String? = null
        set(value) {
            if (value == field) {
                return
            }
            field = value
            teamBText.text = value
        }

    /**
     * The equality guard means a click on a text view that focus already selected does not notify
     * the listener a second time.
     */
    internal var selectedTeam = SelectedTeam.TEAM_A
        set(value) {
            if (value == field) {
                return
            }
            field = value
            updateSelectedTeam(value)
            onSelectedTeamChangeListener?.invoke(value)
        }

    /**
     * Only gaining focus selects; losing focus leaves the selection as it is.
     */
    private val onTeamTextFocusChanged = OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            // Any view other than teamAText counts as team B, which holds because only the two
            // text views use this listener.
            selectedTeam = if (v == teamAText) SelectedTeam.TEAM_A else SelectedTeam.TEAM_B
        }
    }

    private lateinit var teamAText: TextView
    private val teamBText: TextView

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.player_sdk_team_selector_background)
        inflate(context, R.layout.player_sdk_layout_team_selector, this)
        // The !! fails construction if the inflated layout lacks these ids.
        teamAText = findViewById<TextView>(R.id.team_a)!!
        teamBText = findViewById<TextView>(R.id.team_b)!!
        teamAText.onFocusChangeListener = onTeamTextFocusChanged
        teamBText.onFocusChangeListener = onTeamTextFocusChanged
        teamAText.setOnClickListener { selectedTeam = SelectedTeam.TEAM_A }
        teamBText.setOnClickListener { selectedTeam = SelectedTeam.TEAM_B }
        // The property initializer does not run the setter, so the selected flags are applied here
        // once the views exist.
        updateSelectedTeam(selectedTeam)
    }

    /**
     * Focus arriving at the container goes to the text view of the current selection rather than
     * the first child.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return if (selectedTeam == SelectedTeam.TEAM_A) {
            teamAText.requestFocus(direction, previouslyFocusedRect)
        } else teamBText.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * From outside, only the selected text view is offered as a focus target, so directional
     * navigation enters on it; once focus is inside, both children are offered so the user can
     * move to the other option.
     */
    override fun addFocusables(views: ArrayList<View?>, direction: Int, focusableMode: Int) {
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode)
        } else if (selectedTeam == SelectedTeam.TEAM_A) {
            views.add(teamAText)
        } else {
            views.add(teamBText)
        }
    }

    private fun updateSelectedTeam(selectedTeam: SelectedTeam) {
        teamAText.isSelected = selectedTeam == SelectedTeam.TEAM_A
        teamBText.isSelected = selectedTeam == SelectedTeam.TEAM_B
    }
}
