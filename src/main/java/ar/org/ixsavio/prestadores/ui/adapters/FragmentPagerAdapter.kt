/*
 * Pager adapter whose pages are fragments appended through addPage. The position is the list index,
 * and each addition refreshes the pager.
 */
package ar.org.ixsavio.prestadores.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentPagerAdapter(fm: FragmentManager) : CustomFragmentStatePagerAdapter(fm) {


    private val pages = arrayListOf<Fragment>()

    fun addPage(page: Fragment) {
        pages.add(page)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    override fun getCount() = pages.size
}
