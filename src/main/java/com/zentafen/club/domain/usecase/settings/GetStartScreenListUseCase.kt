/*
 * Builds the start-screen picker rows for channels, feed and sport in this fixed order. Each row
 * pairs a StartScreen with its icon, its title and a flag showing whether it is the stored start
 * screen.
 */
package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.items.StartScreenItem

class GetStartScreenListUseCase(
    private val getStartScreenUseCase: GetStartScreenUseCase
) : UseCaseUnary<NoParams, List<StartScreenItem>>() {

    override suspend fun execute(params: NoParams): List<StartScreenItem> {
        // The screen is read once before the rows are built, so at most one row is selected. None
        // is selected if the stored screen matches none of the three.
        val currentStartScreen = getStartScreenUseCase.execute(NoParams)
        // The rows are written out by hand rather than generated, so a new start screen only shows
        // up if a row for it is added here.
        return listOf(
            StartScreenItem(
                type = StartScreen.CHANNELS,
                iconResId = R.drawable.ic_channels_active,
                titleResId = R.string.bottom_navigation_channels,
                isSelected = currentStartScreen == StartScreen.CHANNELS
            ),
            StartScreenItem(
                type = StartScreen.FEED,
                iconResId = R.drawable.ic_feed_active,
                titleResId = R.string.bottom_navigation_feed,
                isSelected = currentStartScreen == StartScreen.FEED
            ),
            StartScreenItem(
                type = StartScreen.SPORT,
                iconResId = R.drawable.ic_sport_active,
                titleResId = R.string.bottom_navigation_sport,
                isSelected = currentStartScreen == StartScreen.SPORT
            )
        )
    }

}
