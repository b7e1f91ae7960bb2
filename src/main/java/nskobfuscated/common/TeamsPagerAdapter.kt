package nskobfuscated.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A pager of childCount pages, each page's fragment made by createFragment. */
class TeamsPagerAdapter(
    parentFragment: Fragment,
    private val childCount: Int,
    private val createFragment: (Int) -> Fragment
) : FragmentStateAdapter(parentFragment) {
    override fun getItemCount() = childCount

    override fun createFragment(position: Int): Fragment = createFragment.invoke(position)
}
