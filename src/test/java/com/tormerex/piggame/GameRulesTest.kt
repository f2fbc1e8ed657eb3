/*
 * Robolectric tests of the rule helpers, run without any activity. They cover GameHelper.saveStats
 * and its per-level counters, the AchievementUtils checks at the exact values that pass or fail,
 * checkWins choosing which win achievement to grant, and GameLogic.instance.getRoll deciding
 * whether the CPU rolls again. The checks both read and write the default preferences of the test
 * application, so the order of calls within each test matters.
 */
package com.tormerex.piggame

import androidx.preference.PreferenceManager
import com.tormerex.piggame.utils.AchievementUtils
import com.tormerex.piggame.utils.Constants
import com.tormerex.piggame.utils.GameHelper
import com.tormerex.piggame.utils.GameLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the jobs rest on: stats, achievement checks and the CPU's decisions.
 */
@RunWith(RobolectricTestRunner::class)
class GameRulesTest {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * Reads a level's four counters as prefix plus suffix, such as easyRounds and
     * easyMatchesPlayed, each defaulting to 0.
     */
    private fun stats(level: String) = listOf("Rounds", "RoundsPlayed", "Matches", "MatchesPlayed")
        .map { prefs.getInt(level + it, 0) }

    @Test
    fun saveStatsCountsRoundsAndTheMatchOnItsLastRound() {
        // The arguments are playAgain, level and playerWon; a lost round that leaves the match
        // going adds only a played round (0, 1, 0, 0), and a won one also adds a won round.
        GameHelper.saveStats(true, 1, false, prefs)
        assertEquals(listOf(0, 1, 0, 0), stats("easy"))
        GameHelper.saveStats(true, 1, true, prefs)
        assertEquals(listOf(1, 2, 0, 0), stats("easy"))
        // With playAgain false the round ended the match: a loss adds a played round and a played
        // match (1, 3, 0, 1), and a win adds one to all four (2, 4, 1, 2).
        GameHelper.saveStats(false, 1, false, prefs)
        assertEquals(listOf(1, 3, 0, 1), stats("easy"))
        GameHelper.saveStats(false, 1, true, prefs)
        assertEquals(listOf(2, 4, 1, 2), stats("easy"))

        // Levels 2 to 4 write under their own prefixes, each reaching 1 everywhere after one
        // winning last round.
        for ((level, name) in listOf(2 to "medium", 3 to "hard", 4 to "pro")) {
            GameHelper.saveStats(false, level, true, prefs)
            assertEquals(listOf(1, 1, 1, 1), stats(name))
        }
        // Level 5 matches no prefix, and the easy counters stay as they were.
        GameHelper.saveStats(false, 5, true, prefs)
        assertEquals(listOf(2, 4, 1, 2), stats("easy"))
    }

    @Test
    fun checksUnlockOnTheirExactRuleOnce() {
        // Risky passes only on exactly 20 rolls, and once its status is true it returns false, so
        // the caller shows it only once.
        assertFalse(AchievementUtils.checkRisky(false, prefs, 19))
        assertFalse(AchievementUtils.checkRisky(false, prefs, 21))
        assertTrue(AchievementUtils.checkRisky(false, prefs, 20))
        assertTrue(prefs.getBoolean(Constants.ACHIEVEMENT_RISKY, false))
        assertFalse(AchievementUtils.checkRisky(true, prefs, 20))

        // Each check is tried on both sides of its edge: On Fire fails at 99 and passes at 104,
        // Lucky passes at 3 but not 4, Jinx at 3 but not 2, Accurate at 69 but not 70, 100 only at
        // exactly 100, By One at 100 to 99, Invictus only with the CPU at 0, and Humiliation only
        // with the player at 0.
        assertFalse(AchievementUtils.checkOnFire(false, prefs, 99))
        assertTrue(AchievementUtils.checkOnFire(false, prefs, 104))
        assertFalse(AchievementUtils.checkLucky(false, prefs, 4))
        assertTrue(AchievementUtils.checkLucky(false, prefs, 3))
        assertFalse(AchievementUtils.checkJinx(false, prefs, 2))
        assertTrue(AchievementUtils.checkJinx(false, prefs, 3))
        assertFalse(AchievementUtils.checkAccurate(false, prefs, 70))
        assertTrue(AchievementUtils.checkAccurate(false, prefs, 69))
        assertFalse(AchievementUtils.check100(false, prefs, 101))
        assertTrue(AchievementUtils.check100(false, prefs, 100))
        assertFalse(AchievementUtils.checkByOne(false, prefs, 101, 99))
        assertTrue(AchievementUtils.checkByOne(false, prefs, 100, 99))
        assertFalse(AchievementUtils.checkInvictus(false, prefs, 104, 1))
        assertTrue(AchievementUtils.checkInvictus(false, prefs, 104, 0))
        assertFalse(AchievementUtils.checkHumiliation(false, prefs, 1, 100))
        assertTrue(AchievementUtils.checkHumiliation(false, prefs, 0, 103))
        // Comeback and loser comeback take their condition already computed, as a Boolean.
        assertFalse(AchievementUtils.checkComeback(false, prefs, false))
        assertTrue(AchievementUtils.checkComeback(false, prefs, true))
        assertFalse(AchievementUtils.checkLoserComeback(false, prefs, false))
        assertTrue(AchievementUtils.checkLoserComeback(false, prefs, true))

        // All but Rater and the eight of checkWins
        val status = AchievementUtils.getAllStatus(prefs)
        // Every passing check above wrote its key, so getAllStatus reports indices 0 to 9 and 11,
        // while 10 and 12 to 19 were never passed here.
        assertEquals((0..9) + 11, status.indices.filter { status[it] })
    }

    @Test
    fun checkWinsGivesTheModesFirstWinThenItsMilestone() {
        // The vararg lists which of the win achievements 12 to 19 count as already unlocked.
        fun wins(mode: Int, vararg unlocked: Int) = AchievementUtils.checkWins(mode,
            12 in unlocked, 13 in unlocked, 14 in unlocked, 15 in unlocked,
            16 in unlocked, 17 in unlocked, 18 in unlocked, 19 in unlocked, prefs)

        // With nothing unlocked, the first win in easy, medium, hard and pro gives 12, 13, 14 and
        // 15; pro still gives 15 when only easy's 12 is held.
        assertEquals(12, wins(Constants.EASY_MODE))
        assertEquals(13, wins(Constants.MEDIUM_MODE))
        assertEquals(14, wins(Constants.HARD_MODE))
        assertEquals(15, wins(Constants.PRO_MODE, 12))
        // Mode 5 matches no level and yields 0, the value GameActivity skips.
        assertEquals(0, wins(5))
        assertTrue(prefs.getBoolean(Constants.ACHIEVEMENT_PRO, false))

        // Each level counts its own rounds won; the current round makes the milestone
        prefs.edit().putInt(Constants.EASY_ROUNDS, 9).putInt(Constants.PRO_ROUNDS, 4).commit()
        assertEquals(16, wins(Constants.EASY_MODE, 12))
        assertEquals(0, wins(Constants.MEDIUM_MODE, 13))
        assertEquals(0, wins(Constants.EASY_MODE, 12, 16))
        // With 19, 29 and 49 stored, the current win makes 20, 30 and 50 for medium, hard and pro,
        // which gives mode + 15, that is 17, 18 and 19.
        for ((key, mode, rounds) in listOf(Triple(Constants.MEDIUM_ROUNDS, Constants.MEDIUM_MODE, 19),
                Triple(Constants.HARD_ROUNDS, Constants.HARD_MODE, 29), Triple(Constants.PRO_ROUNDS, Constants.PRO_MODE, 49))) {
            prefs.edit().putInt(key, rounds).commit()
            assertEquals(mode + 15, wins(mode, 12, 13, 14, 15))
        }
    }

    @Test
    fun cpuRollsByItsLevelsRules() {
        // getRoll takes the player's score, the CPU's score, the turn total, the level and the
        // decision number, which GameActivity passes as rolls + 1.
        val logic = GameLogic.instance
        // Easy: always on its first decision, never from the 12th
        assertTrue(logic.getRoll(0, 0, 0, 1, 1))
        assertFalse(logic.getRoll(0, 0, 30, 1, 12))
        // Medium: on near the end; else up to 16, or 20 while the player trails the CPU
        assertTrue(logic.getRoll(66, 0, 40, 2, 5))
        assertTrue(logic.getRoll(0, 66, 40, 2, 5))
        // Medium with the player at 10 trailing the CPU's 20 keeps rolling at a total of 19 but
        // stops at 20; at level scores it rolls at 15 but stops at 16.
        assertTrue(logic.getRoll(10, 20, 19, 2, 5))
        assertFalse(logic.getRoll(10, 20, 20, 2, 5))
        assertTrue(logic.getRoll(20, 20, 15, 2, 5))
        assertFalse(logic.getRoll(20, 20, 16, 2, 5))
        assertFalse(logic.getRoll(65, 0, 16, 2, 5))
        // Hard: on within 30 of the end; else up to 20, or 25 while the player trails
        assertTrue(logic.getRoll(71, 0, 40, 3, 5))
        assertFalse(logic.getRoll(70, 0, 20, 3, 5))
        // Hard uses the same pattern with its own bounds: while the player trails, it rolls at 24
        // and stops at 25.
        assertTrue(logic.getRoll(10, 20, 24, 3, 5))
        assertFalse(logic.getRoll(10, 20, 25, 3, 5))
        assertTrue(logic.getRoll(20, 20, 19, 3, 5))
        // Pro: up to 33, and on while the player's score and the turn's total stay below the CPU's
        assertTrue(logic.getRoll(0, 0, 32, 4, 5))
        assertFalse(logic.getRoll(0, 0, 33, 4, 5))
        // Pro keeps rolling at 39, past its usual 33, because the player's 10 and the total of 39
        // both stay below the CPU's 50.
        assertTrue(logic.getRoll(10, 50, 39, 4, 5))
        // Unknown level: it stops
        assertFalse(logic.getRoll(0, 0, 0, 0, 1))
        assertFalse(logic.getRoll(0, 0, 0, 5, 1))
    }
}
