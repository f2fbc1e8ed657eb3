package com.tormerex.piggame.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.tormerex.piggame.R
import com.tormerex.piggame.dialogs.ResetDialog
import com.tormerex.piggame.utils.AchievementUtils

/**
 * Shows won and played rounds and matches per difficulty, plus totals, and can reset them after
 * confirmation.
 */
class StatsFragment : Fragment() {

    /**
     * Set in onViewCreated, so resetSettings and updateStats throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var prefs: SharedPreferences

    companion object {
        fun newInstance(): StatsFragment {
            return StatsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the app-wide default preferences file. A missing key reads as 0 below, so a
        // fresh install looks the same as a reset.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())

        // Update the TextViews based on the stats achievements
        updateStats()

        // Reset button functionality
        requireView().findViewById<Button>(R.id.bReset).setOnClickListener {
            // Call alertDialog
            callReset()
        }
    }

    /**
     * Shows the dialog that asks the player to confirm the stats reset
     * */
    private fun callReset() {
        val dialog = ResetDialog()
        // The !! throws if the fragment is not attached when the button is tapped.
        dialog.show(fragmentManager!!, "")
    }

    /**
     * Function that resets game settings (Points, scores, settings
     * etc...)
     * */
    fun resetSettings() {
        // Call Achievements resetAll function
        AchievementUtils.resetAll(prefs)

        // Set the SharedPreferences
        prefs.edit {
            // Condition to decide if user wants to Save or
            // not the current game
            putBoolean("RESUME", false)

            // Accumulated wins
            putInt("myCup", 0)
            putInt("cpuCup", 0)

            // Accumulated score
            putInt("myScore", 0)
            putInt("cpuScore", 0)

            // Turn score
            putInt("turnScore", 0)

            // User Turn
            putInt("TURN", 0)

            // Common Achievements
            putInt("JINX", 0)
            putInt("LUCKY", 0)
            putInt("COMEBACK", 0)
            putInt("LOSER", 0)

            // Easy Achievements-Stats
            putInt("ROLLS", 0)
            putInt("easyRounds", 0)
            putInt("easyMatches", 0)

            // Medium Achievements-Stats
            putInt("mediumRounds", 0)
            putInt("mediumMatches", 0)

            // Hard Achievements-Stats
            putInt("hardRounds", 0)
            putInt("hardMatches", 0)

            // Pro Achievements-Stats
            putInt("proRounds", 0)
            putInt("proMatches", 0)

            // -------------------------Stats-------------------------
            // Easy played Stats
            putInt("easyRoundsPlayed", 0)
            putInt("easyMatchesPlayed", 0)

            // Medium played Stats
            putInt("mediumRoundsPlayed", 0)
            putInt("mediumMatchesPlayed", 0)

            // Hard played Stats
            putInt("hardRoundsPlayed", 0)
            putInt("hardMatchesPlayed", 0)

            // Pro played Stats
            putInt("proRoundsPlayed", 0)
            // Every won and played key read by updateStats is zeroed above, so after a reset
            // every field shows 0 and 0.
            putInt("proMatchesPlayed", 0)
        }

        // edit {} applies changes in memory at once, so reading them back here already gives the
        // zeros even before they are written to disk.
        updateStats()
    }

    /**
     * Function that fills the stats TextViews with the won and
     * played counts for every difficulty and the totals
     * */
    private fun updateStats() {
        // Easy
        requireView().findViewById<TextView>(R.id.easyRounds).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("easyRounds", 0),
                prefs.getInt("easyRoundsPlayed", 0)
            )
        // The Games views read the Matches keys, not the Rounds keys.
        requireView().findViewById<TextView>(R.id.easyGames).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("easyMatches", 0),
                prefs.getInt("easyMatchesPlayed", 0)
            )

        // Medium
        requireView().findViewById<TextView>(R.id.mediumRounds).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("mediumRounds", 0),
                prefs.getInt("mediumRoundsPlayed", 0)
            )
        requireView().findViewById<TextView>(R.id.mediumGames).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("mediumMatches", 0),
                prefs.getInt("mediumMatchesPlayed", 0)
            )

        // Hard
        requireView().findViewById<TextView>(R.id.hardRounds).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("hardRounds", 0),
                prefs.getInt("hardRoundsPlayed", 0)
            )
        requireView().findViewById<TextView>(R.id.hardGames).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("hardMatches", 0),
                prefs.getInt("hardMatchesPlayed", 0)
            )

        // Pro
        requireView().findViewById<TextView>(R.id.proRounds).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("proRounds", 0),
                prefs.getInt("proRoundsPlayed", 0)
            )
        requireView().findViewById<TextView>(R.id.proGames).text =
            resources.getString(
                R.string.stats_text,
                prefs.getInt("proMatches", 0),
                prefs.getInt("proMatchesPlayed", 0)
            )

        // Total
        requireView().findViewById<TextView>(R.id.totalRounds).text =
            resources.getString(
                R.string.stats_text,
                (prefs.getInt("easyRounds", 0) + prefs.getInt("mediumRounds", 0) + prefs.getInt("hardRounds", 0) + prefs.getInt("proRounds", 0)),
                (prefs.getInt("easyRoundsPlayed", 0) + prefs.getInt("mediumRoundsPlayed", 0) + prefs.getInt("hardRoundsPlayed", 0) + prefs.getInt("proRoundsPlayed", 0))
            )
        // Totals add the four difficulties. For example, easy 3 won of 5 played plus pro 1 of 2
        // gives 4 won of 7 played. Each pair is passed as won first, then played, to match
        // stats_text.
        requireView().findViewById<TextView>(R.id.totalGames).text =
            resources.getString(
                R.string.stats_text,
                (prefs.getInt("easyMatches", 0) + prefs.getInt("mediumMatches", 0) + prefs.getInt("hardMatches", 0) + prefs.getInt("proMatches", 0)),
                (prefs.getInt("easyMatchesPlayed", 0) + prefs.getInt("mediumMatchesPlayed", 0) + prefs.getInt("hardMatchesPlayed", 0) + prefs.getInt("proMatchesPlayed", 0))
            )
    }
}
