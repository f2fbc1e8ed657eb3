/*
 * Stateless helpers for the game screens, all called through the companion object: they swap which
 * turn indicator is shown, map a CPU difficulty level to its name and drawable, and record
 * per-difficulty round and match counters in SharedPreferences. Each lookup switches on the same
 * four Constants levels, so a new level must be added to every when block here.
 */
package com.tormerex.piggame.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView

import com.tormerex.piggame.R

class GameHelper {

    companion object{
        /**
         * Uses INVISIBLE rather than GONE so the hidden image keeps its layout space and nothing
         * shifts between turns; exactly one of the two images ends up visible.
         */
        fun changeVisibility(turn: Boolean, player: ImageView, cpu: ImageView) {
            if (turn) {
                player.visibility = View.VISIBLE
                cpu.visibility = View.INVISIBLE
            } else {
                cpu.visibility = View.VISIBLE
                player.visibility = View.INVISIBLE
            }
        }

        fun getCpuName(context: Context, mCpuLevel: Int): String {
            // A level outside the four known modes matches no branch, so this initial value is
            // returned instead of an exception being thrown.
            var cpuName = ""
            when (mCpuLevel) {
                Constants.EASY_MODE -> cpuName = context.resources.getString(R.string.cpuNameEasy)
                Constants.MEDIUM_MODE -> cpuName = context.resources.getString(R.string.cpuNameMedium)
                Constants.HARD_MODE -> cpuName = context.resources.getString(R.string.cpuNameHard)
                Constants.PRO_MODE -> cpuName = context.resources.getString(R.string.cpuNamePro)
            }
            return cpuName
        }

        /**
         * Counts are read from prefs, not the editor, and raised by one, with 0 for a missing key.
         * A round is always counted, a round win only when winGame is true, a match only when
         * mPlayAgain is false, and a match win only when both hold. For example, HARD_MODE with
         * winGame true and mPlayAgain false raises hardRoundsPlayed, hardRounds, hardMatchesPlayed
         * and hardMatches by one each.
         */
        fun saveStats(mPlayAgain: Boolean, mDifficulty: Int, winGame: Boolean, prefs:SharedPreferences
        ){
            val editor= prefs.edit()
            when (mDifficulty) {
                Constants.EASY_MODE -> {
                    editor.putInt("easyRoundsPlayed", prefs.getInt("easyRoundsPlayed", 0) + 1)
                    if (winGame)editor.putInt("easyRounds", prefs.getInt("easyRounds", 0) + 1)
                    if (!mPlayAgain)editor.putInt("easyMatchesPlayed", prefs.getInt("easyMatchesPlayed", 0) + 1)
                    if (!mPlayAgain && winGame)editor.putInt("easyMatches", prefs.getInt("easyMatches", 0) + 1)
                }
                Constants.MEDIUM_MODE -> {
                    editor.putInt("mediumRoundsPlayed", prefs.getInt("mediumRoundsPlayed", 0) + 1)
                    if (winGame)editor.putInt("mediumRounds", prefs.getInt("mediumRounds", 0) + 1)
                    if (!mPlayAgain)editor.putInt("mediumMatchesPlayed",prefs.getInt("mediumMatchesPlayed", 0) + 1)
                    if (!mPlayAgain && winGame)editor.putInt("mediumMatches", prefs.getInt("mediumMatches", 0) + 1)
                }
                Constants.HARD_MODE -> {
                    editor.putInt("hardRoundsPlayed", prefs.getInt("hardRoundsPlayed", 0) + 1)
                    if (winGame)editor.putInt("hardRounds", prefs.getInt("hardRounds", 0) + 1)
                    if (!mPlayAgain)editor.putInt("hardMatchesPlayed", prefs.getInt("hardMatchesPlayed", 0) + 1)
                    if (!mPlayAgain && winGame)editor.putInt("hardMatches", prefs.getInt("hardMatches", 0) + 1)
                }
                Constants.PRO_MODE -> {
                    editor.putInt("proRoundsPlayed", prefs.getInt("proRoundsPlayed", 0) + 1)
                    if (winGame)editor.putInt("proRounds", prefs.getInt("proRounds", 0) + 1)
                    if (!mPlayAgain)editor.putInt("proMatchesPlayed", prefs.getInt("proMatchesPlayed", 0) + 1)
                    if (!mPlayAgain && winGame)editor.putInt("proMatches", prefs.getInt("proMatches", 0) + 1)
                }
            }

            // apply writes in the background; an unknown difficulty reaches here with no edits, so
            // nothing changes.
            editor.apply()
        }

        /**
         * Unknown levels yield 0, which is not a valid resource id.
         */
        fun getCpuImage(mCpuLevel: Int): Int {
            return when (mCpuLevel) {
                Constants.EASY_MODE -> R.drawable.pirateplayer
                Constants.MEDIUM_MODE -> R.drawable.punkplayer
                Constants.HARD_MODE -> R.drawable.gatesplayer
                Constants.PRO_MODE -> R.drawable.mafiaplayer
                else -> 0
            }
        }
    }
}
