package nskobfuscated.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of a ViewPager2, each a fragment made by [fragmentCreator] for its position. */
class TeamsPagerAdapter(
    fragment: Fragment,
    private val size: Int,
    private val fragmentCreator: (Int) -> Fragment,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = size

    override fun createFragment(position: Int): Fragment = fragmentCreator(position)
}
