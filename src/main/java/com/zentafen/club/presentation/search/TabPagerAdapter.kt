/*
 * Feeds a ViewPager2 one page per search tab. Each page is built through createPage the first time
 * the pager needs that position, and FragmentStateAdapter saves and restores the pages' state
 * itself.
 */
package com.zentafen.club.presentation.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The result pages of the tabs, made by position. */
class TabPagerAdapter(
    fragment: Fragment,
    private val tabs: List<SearchViewModel.SearchTab>,
    private val createPage: (Int) -> Fragment,
) : FragmentStateAdapter(fragment) {
    fun tabs(): List<SearchViewModel.SearchTab> = tabs

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int) = createPage(position)
}
