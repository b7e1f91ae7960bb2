package nskobfuscated.team

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** One team's page of the teams tab: its players come from the tab, so it only carries the navigation. */
class TeamViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager)
