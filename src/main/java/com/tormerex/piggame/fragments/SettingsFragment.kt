/*
 * Shows the preferences from R.xml.settings and watches them while the screen is resumed. Changing
 * the game count or the difficulty clears the RESUME flag that HomeFragment reads.
 */
package com.tormerex.piggame.fragments

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.tormerex.piggame.R

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun onResume() {
        super.onResume()
        // This is paired with onPause, so changes made while the screen is not resumed do not
        // clear the flag here.
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * This is called for every changed key, but only the two keys below act.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
       // Changing game settings invalidates the saved game
       if (key == "prefGames" || key == "prefDifficulty") {
           sharedPreferences.edit().putBoolean("RESUME", false).apply()
       }
    }
}
