/*
 * Wires the home screen's Play and Resume buttons to GameActivity and tracks a RESUME flag in the
 * default shared preferences. Resume is enabled only while that flag is true, and both buttons set
 * it to true before launching. It also adds up the matches played over four difficulty counters
 * and passes the total to CheckRate.
 */
package com.tormerex.piggame.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.tormerex.piggame.GameActivity
import com.tormerex.piggame.R
import com.tormerex.piggame.utils.CheckRate

class HomeFragment : Fragment() {

    private lateinit var prefs: SharedPreferences

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        requireView().findViewById<Button>(R.id.bPlay).setOnClickListener { callGame() }
        requireView().findViewById<Button>(R.id.bResume).setOnClickListener { callResume() }

        val bResume: Button = requireView().findViewById(R.id.bResume)
        // The default is false, so on a first launch with nothing stored Resume stays disabled.
        bResume.isEnabled = prefs.getBoolean("RESUME", false)

        // Missing counters count as 0; for example 2 easy, 3 medium, 0 hard and 1 pro give 6.
        var matchesPlayed = prefs.getInt("easyMatchesPlayed",0)
        matchesPlayed += prefs.getInt("mediumMatchesPlayed", 0)
        matchesPlayed += prefs.getInt("hardMatchesPlayed", 0)
        matchesPlayed += prefs.getInt("proMatchesPlayed", 0)

        // activity!! throws if the fragment is not attached.
        CheckRate(activity!!, prefs, matchesPlayed).checkRateAdvice()

    }

    private fun callGame() {
        // Written before launching, so Resume is enabled when this screen is shown again.
        prefs.edit().putBoolean("RESUME",true).apply()
        // If the fragment is detached, no game starts, but the flag has already been written.
        activity?.apply {
            val intent = Intent(this, GameActivity::class.java)
            // Only a new game sends this extra; callResume launches the same activity without it.
            intent.putExtra("newGame", true)
            startActivity(intent)
        }
    }

    private fun callResume() {
        prefs.edit().putBoolean("RESUME", true).apply()
        activity?.apply {
            val intent = Intent(this, GameActivity::class.java)
            startActivity(intent)
        }
    }
}
