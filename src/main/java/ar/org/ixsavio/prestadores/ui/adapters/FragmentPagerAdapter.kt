/*
 * Pager adapter whose pages are fragments appended through addPage. Position p0 is the list index,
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

    override fun getItem(p0: Int): Fragment {
        return pages[p0]
    }

    override fun getCount() = pages.size
}
