/*
 * Base of the fragment pagers of a ViewPager: pages are the fragments the subclass hands out, and
 * only the current page is resumed.
 */
package ar.org.ixsavio.prestadores.ui.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class CustomFragmentStatePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
