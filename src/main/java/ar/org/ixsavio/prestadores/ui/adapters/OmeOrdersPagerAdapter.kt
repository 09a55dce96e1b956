/*
 * Two-page ViewPager2 adapter. Position 0 builds a TodayOrdersFragment and every other position
 * builds a SearchOrdersFragment. Each call creates a fresh instance, and FragmentStateAdapter
 * keeps its state.
 */
package ar.org.ixsavio.prestadores.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.SearchOrdersFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.TodayOrdersFragment

class OmeOrdersPagerAdapter(fa: FragmentActivity): FragmentStateAdapter(fa) {

    companion object {
        const val NUM_PAGES = 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            TodayOrdersFragment()
        } else {
            SearchOrdersFragment()
        }
    }

    override fun getItemCount(): Int = NUM_PAGES
}
