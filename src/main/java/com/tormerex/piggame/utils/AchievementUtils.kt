/*
 * Stores, reads and unlocks twenty achievement flags in SharedPreferences, each under a key from
 * Constants. getStatus, getAllStatus and resetAll list the keys in the same order, so position n
 * in getStatus is element n of getAllStatus. checkWins returns positions in that same order. Each
 * check function takes the flag value the caller already holds and tests one game condition. It
 * writes true through the private unlockAchievement only when the flag was false and the condition
 * holds, and it reports whether it wrote. None of them reads the stored flag again, so the
 * caller's value alone decides whether a write happens.
 */
package com.tormerex.piggame.utils

import android.content.SharedPreferences

/**
 * Object Class to manage Achievements
 **/

object AchievementUtils {

    /**
     * Get the AC status
     * @param [pos] the achievement position in the list
     * @param [prefs] the shared prefs in which is saved the status for every AC
     **/
    fun getStatus(pos: Int, prefs: SharedPreferences) : Boolean {
        // Positions outside 0–19 match no branch, so they return false, the same as a key that was
        // never written.
        var status = false
        when (pos) {
            0 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_EPIC_COMEBACK, false)
            1 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_ON_FIRE, false)
            2 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_INVICTUS, false)
            3 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_RISKY, false)
            4 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_ACCURATE, false)
            5 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_LUCKY, false)
            6 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_JINX, false)
            7 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_HUMILIATION, false)
            8 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_BY_ONE, false)
            9 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_100, false)
            10 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_RATER, false)
            11 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_LOSER_COMEBACK, false)
            12 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_AMATEUR, false)
            13 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_ADVANCED, false)
            14 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_HARD, false)
            15 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_PRO, false)
            16 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_AMATEUR_10, false)
            17 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_ADVANCED_20, false)
            18 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_HARD_30, false)
            19 -> status = prefs.getBoolean(Constants.ACHIEVEMENT_PRO_50, false)
        }
        return status
    }

    /**
     * Unlocks AC in the shared prefs
     * @param [ac] the AC to be unlocked
     * @param [prefs] the shared prefs in which is saved the status for every AC
     **/
    private fun unlockAchievement(ac: String, prefs: SharedPreferences) {
        // Only true is ever written here, so a flag goes back to false only through resetAll.
        // apply() updates the in-memory preferences at once and saves to disk in the background,
        // so a getStatus call right after sees the new value.
        val editor = prefs.edit()
        editor.putBoolean(ac, true)
        editor.apply()
    }

    /**
     * Resets all AC
     * @param [prefs] the shared prefs in which is saved the status for every AC
     **/
    fun resetAll(prefs: SharedPreferences) {
        // Writes false for all twenty keys with one editor and a single apply, rather than
        // removing them. getStatus reads false either way, because its default is false.
        val editor = prefs.edit()
        editor.putBoolean(Constants.ACHIEVEMENT_EPIC_COMEBACK, false)
        editor.putBoolean(Constants.ACHIEVEMENT_ON_FIRE, false)
        editor.putBoolean(Constants.ACHIEVEMENT_INVICTUS, false)
        editor.putBoolean(Constants.ACHIEVEMENT_RISKY, false)
        editor.putBoolean(Constants.ACHIEVEMENT_ACCURATE, false)
        editor.putBoolean(Constants.ACHIEVEMENT_LUCKY, false)
        editor.putBoolean(Constants.ACHIEVEMENT_JINX, false)
        editor.putBoolean(Constants.ACHIEVEMENT_HUMILIATION, false)
        editor.putBoolean(Constants.ACHIEVEMENT_BY_ONE, false)
        editor.putBoolean(Constants.ACHIEVEMENT_100, false)
        editor.putBoolean(Constants.ACHIEVEMENT_RATER, false)
        editor.putBoolean(Constants.ACHIEVEMENT_LOSER_COMEBACK, false)
        editor.putBoolean(Constants.ACHIEVEMENT_AMATEUR, false)
        editor.putBoolean(Constants.ACHIEVEMENT_ADVANCED, false)
        editor.putBoolean(Constants.ACHIEVEMENT_HARD, false)
        editor.putBoolean(Constants.ACHIEVEMENT_PRO, false)
        editor.putBoolean(Constants.ACHIEVEMENT_AMATEUR_10, false)
        editor.putBoolean(Constants.ACHIEVEMENT_ADVANCED_20, false)
        editor.putBoolean(Constants.ACHIEVEMENT_HARD_30, false)
        editor.putBoolean(Constants.ACHIEVEMENT_PRO_50, false)
        editor.apply()
    }

    /**
     * Obtains the status of all AC
     * @param [prefs] the shared prefs in which is saved the status for every AC
     **/
    fun getAllStatus(prefs: SharedPreferences) : BooleanArray {
        // The element order matches getStatus positions 0–19, so getAllStatus(prefs)[n] equals
        // getStatus(n, prefs) for every n in that range.
        return booleanArrayOf(
            prefs.getBoolean(Constants.ACHIEVEMENT_EPIC_COMEBACK, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_ON_FIRE, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_INVICTUS, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_RISKY, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_ACCURATE, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_LUCKY, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_JINX, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_HUMILIATION, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_BY_ONE, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_100, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_RATER, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_LOSER_COMEBACK, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_AMATEUR, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_ADVANCED, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_HARD, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_PRO, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_AMATEUR_10, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_ADVANCED_20, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_HARD_30, false),
        prefs.getBoolean(Constants.ACHIEVEMENT_PRO_50, false)
        )
    }

    /**
     * Unlocks ON_FIRE when a single turn's score reaches LIMIT or more, for example a turnScore of
     * 100 or 104. It returns true only on the call that writes, and false whenever the caller
     * passes true.
     */
    fun checkOnFire(unlockedAchievement: Boolean, prefs: SharedPreferences, turnScore : Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && turnScore >= Constants.LIMIT) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_ON_FIRE, prefs)
        }
        return unlock
    }

    /**
     * The roll count must be exactly 20: a count of 20 unlocks, while 19 or 21 does not.
     */
    fun checkRisky(unlockedAchievement: Boolean, prefs: SharedPreferences, rolls: Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && rolls == 20) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_RISKY, prefs)
        }
        return unlock
    }

    /**
     * The lucky count must equal 3 exactly. A higher count passed in a later call does not unlock.
     */
    fun checkLucky(unlockedAchievement: Boolean, prefs: SharedPreferences, lucky: Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && lucky == 3) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_LUCKY, prefs)
        }
        return unlock
    }

    /**
     * The jinx count must equal 3 exactly, the same as the check in checkLucky.
     */
    fun checkJinx(unlockedAchievement: Boolean, prefs: SharedPreferences, jinx: Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && jinx == 3) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_JINX, prefs)
        }
        return unlock
    }

    /**
     * The comeback condition is worked out by the caller. This only gates the write on the flag
     * and the passed boolean.
     */
    fun checkComeback(unlockedAchievement: Boolean, prefs: SharedPreferences, isAComeback: Boolean): Boolean {
        var unlock = false
        if (!unlockedAchievement && isAComeback) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_EPIC_COMEBACK, prefs)
        }
        return unlock
    }

    /**
     * Same gating as checkComeback, but it writes the LOSER_COMEBACK key instead.
     */
    fun checkLoserComeback(unlockedAchievement: Boolean, prefs: SharedPreferences, isLoserComeback: Boolean): Boolean {
        var unlock = false
        if (!unlockedAchievement && isLoserComeback) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_LOSER_COMEBACK, prefs)
        }
        return unlock
    }

    /**
     * The score must equal LIMIT exactly: 100 unlocks, while 103 does not, unlike checkOnFire,
     * which takes any value of 100 or more.
     */
    fun check100(unlockedAchievement: Boolean, prefs: SharedPreferences, score: Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && score == Constants.LIMIT) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_100, prefs)
        }
        return unlock
    }

    /**
     * Both scores are compared for equality: a player score of 100 against a CPU score of 99
     * unlocks, while 100 against 98 does not.
     */
    fun checkByOne(unlockedAchievement: Boolean, prefs: SharedPreferences, score: Int, scoreCPU: Int) : Boolean {
        var unlock = false
        if (!unlockedAchievement && score == Constants.LIMIT && scoreCPU == 99) {
                unlock = true
                unlockAchievement(Constants.ACHIEVEMENT_BY_ONE, prefs)
            }
        return unlock
    }

    /**
     * The player score must be exactly 69 for this to unlock.
     */
    fun checkAccurate(unlockedAchievement: Boolean, prefs: SharedPreferences, score: Int): Boolean {
        var unlock = false
        if (!unlockedAchievement && score == 69) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_ACCURATE, prefs)
        }
        return unlock
    }

    /**
     * A player score of LIMIT or more against a CPU score of 0 unlocks. For example, 104 to 0
     * unlocks, while 104 to 5 does not.
     */
    fun checkInvictus(unlockedAchievement: Boolean, prefs: SharedPreferences, score: Int, scoreCPU: Int) : Boolean {
        var unlock = false
        if (!unlockedAchievement && score >= Constants.LIMIT && scoreCPU == 0) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_INVICTUS, prefs)
        }
        return unlock
    }

    /**
     * This mirrors checkInvictus: a player score of 0 against a CPU score of LIMIT or more
     * unlocks.
     */
    fun checkHumiliation(unlockedAchievement: Boolean, prefs: SharedPreferences, score: Int, scoreCPU: Int) : Boolean {
        var unlock = false
        if (!unlockedAchievement && score == 0 && scoreCPU >= Constants.LIMIT) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_HUMILIATION, prefs)
        }
        return unlock
    }

    /**
     * There is no game condition here, so any call with false unlocks RATER. CheckRate calls it
     * with false right after it shows the rate dialog.
     */
    fun checkRater(unlockedAchievement: Boolean, prefs: SharedPreferences): Boolean {
        var unlock = false
        if (!unlockedAchievement) {
            unlock = true
            unlockAchievement(Constants.ACHIEVEMENT_RATER, prefs)
        }
        return unlock
    }

    /**
     * Takes the current flag of each of the eight win achievements. It returns the getStatus
     * position (12–19) of the one it unlocked, or 0 if it unlocked none.
     */
    fun checkWins(gameMode: Int, amateurAchievement: Boolean,
                  advancedAchievement: Boolean, hardAchievement: Boolean,
                  proAchievement: Boolean, amateur10Achievement: Boolean,
                  advanced20Achievement: Boolean, hard30Achievement: Boolean,
                  pro50Achievement: Boolean, prefs: SharedPreferences) : Int{
        var achievement = 0
        // Counts the rounds won in gameMode alone. The +1 counts the current round on top of the
        // stored total. For example, 9 stored rounds give roundsWon 10.
        val roundsWon : Int = prefs.getInt(when (gameMode) {
            Constants.MEDIUM_MODE -> Constants.MEDIUM_ROUNDS
            Constants.HARD_MODE -> Constants.HARD_ROUNDS
            Constants.PRO_MODE -> Constants.PRO_ROUNDS
            else -> Constants.EASY_ROUNDS
        }, 0) + 1
        // The else-if chain unlocks at most one achievement per call, and a mode's first-win
        // achievement comes before its milestone. For example, on EASY_MODE with the amateur flag
        // false, the call returns 12 whatever the value of roundsWon.
        if (!amateurAchievement && gameMode == Constants.EASY_MODE) {
            achievement = 12
            unlockAchievement(Constants.ACHIEVEMENT_AMATEUR, prefs)
        } else if (!advancedAchievement && gameMode == Constants.MEDIUM_MODE) {
            achievement = 13
            unlockAchievement(Constants.ACHIEVEMENT_ADVANCED, prefs)
        } else if (!hardAchievement && gameMode == Constants.HARD_MODE) {
            achievement = 14
            unlockAchievement(Constants.ACHIEVEMENT_HARD, prefs)
        } else if (!proAchievement && gameMode == Constants.PRO_MODE) {
            achievement = 15
            unlockAchievement(Constants.ACHIEVEMENT_PRO, prefs)
        } else if (!amateur10Achievement && gameMode == Constants.EASY_MODE && roundsWon == 10) {
            achievement = 16
            unlockAchievement(Constants.ACHIEVEMENT_AMATEUR_10, prefs)
        } else if (!advanced20Achievement && gameMode == Constants.MEDIUM_MODE && roundsWon == 20) {
            achievement = 17
            unlockAchievement(Constants.ACHIEVEMENT_ADVANCED_20, prefs)
        } else if (!hard30Achievement && gameMode == Constants.HARD_MODE && roundsWon == 30) {
            achievement = 18
            unlockAchievement(Constants.ACHIEVEMENT_HARD_30, prefs)
        } else if (!pro50Achievement && gameMode == Constants.PRO_MODE && roundsWon == 50) {
            achievement = 19
            unlockAchievement(Constants.ACHIEVEMENT_PRO_50, prefs)
        }
        // The result is 0 whenever no branch matches. This includes a gameMode outside 1–4, which
        // reads EASY_ROUNDS but fails every mode comparison.
        return achievement
    }
}
