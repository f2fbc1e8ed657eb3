/*
 * Hosts the app's five tabs: a bottom navigation bar decides which fragment fills the container,
 * and each selection also sets the action bar title. onCreate wires the listener and, on a fresh
 * start only, selects the home item, which runs the same listener to show the first fragment.
 * After recreation, the fragment manager restores the container instead. Every tab change goes
 * through openFragment, which replaces the container's fragment. The activity also receives the
 * reset confirmation from ResetDialog and forwards it to the StatsFragment on screen.
 */
package com.tormerex.piggame

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tormerex.piggame.dialogs.ResetDialog
import com.tormerex.piggame.fragments.AchievementFragment
import com.tormerex.piggame.fragments.HelpFragment
import com.tormerex.piggame.fragments.HomeFragment
import com.tormerex.piggame.fragments.SettingsFragment
import com.tormerex.piggame.fragments.StatsFragment

class MainActivity: AppCompatActivity(), ResetDialog.ResetDialogListener  {

    private lateinit var toolbar: ActionBar
    private lateinit var statsFragment : StatsFragment

    /**
     * Returning true marks the tapped item as selected; ids not matched here return false, so the
     * bar keeps its previous selection and no fragment changes.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    toolbar.title = getString(R.string.app_name);
                    openFragment(HomeFragment.newInstance())
                    return true
                }
                R.id.navigation_stats -> {
                    toolbar.title = getString(R.string.stats);
                    statsFragment = StatsFragment.newInstance();
                    openFragment(statsFragment);
                    return true
                }
                R.id.navigation_achievements -> {
                    toolbar.title = getString(R.string.achievements);
                    openFragment(AchievementFragment.newInstance())
                    return true
                }
                R.id.navigation_help -> {
                    toolbar.title = getString(R.string.help);
                    openFragment(HelpFragment.newInstance())
                    return true
                }
                R.id.navigation_settings -> {
                    toolbar.title = getString(R.string.settings);
                    openFragment(SettingsFragment.newInstance())
                    return true
                }
            }
            return false
        }
    }

    /**
     * The dialog is opened from the stats tab, so the container holds the shown StatsFragment, also
     * after a rotation.
     */
    override fun onDialogResetClick(dialog: DialogFragment) {
        (supportFragmentManager.findFragmentById(R.id.container) as StatsFragment).resetSettings();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! throws if the theme gives the activity no action bar; toolbar must be set before
        // any item is selected, because the listener writes its title.
        toolbar = supportActionBar!!

        val navigation = findViewById<BottomNavigationView>(R.id.navigationView)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // Skipped on recreation, where the fragment manager has already restored the container's
        // fragment and back stack.
        if (savedInstanceState == null) {
            // Set home fragment as selected
            navigation.selectedItemId = R.id.navigation_home
        }
    }

    /**
     * Replaces rather than adds, so only one tab fragment sits in the container at a time.
     */
    private fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        // Every later tab switch goes on the back stack, so Back steps through previously visited
        // tabs. The first one is not, so Back from it leaves the app.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) transaction.addToBackStack(null)
        transaction.commit()
    }
}
