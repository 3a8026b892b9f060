/*
 * Keeps pager fragments in the FragmentManager across page changes: instantiateItem and
 * destroyItem share one lazily opened FragmentTransaction, and finishUpdate commits it at once and
 * clears it. A fragment is added only once, under the tag returned by getPageTitle, and after that
 * it is only shown or hidden. setPrimaryItem gives the menu and the user-visible hint to the
 * current page, and instantiateItem turns them off for every other page.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction

/**
 * Pager adapter that hides and shows its fragments instead of detaching them.
 */
@SuppressLint("CommitTransaction")
class TabPagerAdapter(private val fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
    /**
     * Opened by the first instantiateItem or destroyItem call in an update pass and reused by
     * later calls until finishUpdate commits it.
     */
    private var currentTransaction: FragmentTransaction? = null
    /**
     * The page that currently has its menu and visible hint on, compared by reference.
     */
    private var primaryFragment: Fragment? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()


    /**
     * List order gives page order, and getCount returns the list size.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    /**
     * The fragment is hidden rather than removed, so it keeps its state and instantiateItem can
     * find it again by tag.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentTransaction == null) {
            currentTransaction = fm.beginTransaction()
        }

        currentTransaction?.hide(`object` as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        // Runs synchronously and is allowed after state is saved; resetting to null makes the next
        // pass begin a new transaction.
        currentTransaction?.commitNowAllowingStateLoss()
        currentTransaction = null
    }

    override fun getCount(): Int {
        return fragments.size;
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no title for a position, such as position 2 with an empty titles list, this returns
        // "default2", which also serves as the fragment tag.
        if (position > titles.size - 1) {
            return "default$position"
        }
        return titles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (currentTransaction == null) {
            currentTransaction = fm.beginTransaction()
        }
        val name = getPageTitle(position).toString()
        // A fragment added in an earlier pass is found by its tag; only the first time is the
        // fragment from getItem added to the container.
        var fragment = fm.findFragmentByTag(name)
        if (fragment != null) {
            currentTransaction?.show(fragment)
        } else {
            fragment = getItem(position)
            currentTransaction?.add(container.id, fragment, name)
        }

        // Non-primary pages start with menu and hint off until setPrimaryItem picks one.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false)
            fragment.userVisibleHint = false
        }

        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        // Only on a change does the old primary lose its menu and visible hint and the new one
        // gain them.
        if (fragment != primaryFragment) {
            primaryFragment?.setMenuVisibility(false)
            primaryFragment?.userVisibleHint = false
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            primaryFragment = fragment
        }
    }
}
