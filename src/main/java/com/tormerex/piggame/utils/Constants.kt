/*
 * Shared string keys and numeric settings for the game. The ACHIEVEMENT_* strings are the
 * SharedPreferences keys that AchievementUtils reads and writes. The other strings name stored
 * game state, settings and per-mode counters. The mode ids and LIMIT are the values that checkWins
 * and the score checks compare against.
 */
package com.tormerex.piggame.utils

/**
 *  Object Class with constant values
 **/
object Constants {
    /** Constants for achievements **/
    const val ACHIEVEMENT_EPIC_COMEBACK = "AC_EPIC_COMEBACK"
    /**
     * These values are stored preference keys. Changing one makes getStatus read false for that
     * achievement on installs that had already unlocked it.
     */
    const val ACHIEVEMENT_ON_FIRE = "AC_ON_FIRE"
    const val ACHIEVEMENT_INVICTUS = "AC_INVICTUS"
    const val ACHIEVEMENT_ACCURATE = "AC_ACCURATE"
    const val ACHIEVEMENT_RISKY = "RISKY"
    const val ACHIEVEMENT_LUCKY = "AC_LUCKY"
    const val ACHIEVEMENT_JINX = "AC_JINX"
    const val ACHIEVEMENT_HUMILIATION = "AC_HUMILIATION"
    const val ACHIEVEMENT_BY_ONE = "AC_BY_ONE"
    const val ACHIEVEMENT_100 = "AC_100"
    const val ACHIEVEMENT_RATER = "AC_RATER"
    const val ACHIEVEMENT_LOSER_COMEBACK = "AC_LOSER_COMEBACK"
    const val ACHIEVEMENT_AMATEUR = "AC_AMATEUR"
    const val ACHIEVEMENT_ADVANCED = "AC_ADVANCED"
    const val ACHIEVEMENT_HARD = "AC_HARD"
    const val ACHIEVEMENT_PRO = "AC_PRO"
    const val ACHIEVEMENT_AMATEUR_10 = "AC_AMATEUR_10"
    const val ACHIEVEMENT_ADVANCED_20 = "AC_ADVANCED_20"
    const val ACHIEVEMENT_HARD_30 = "AC_HARD_30"
    const val ACHIEVEMENT_PRO_50 = "AC_PRO_50"

     /** Game parameters **/
    const val MY_SCORE = "myScore"
    const val TURN_SCORE = "turnScore"
    const val CPU_SCORE = "cpuScore"
    const val MY_CUP = "myCup"
    const val CPU_CUP = "cpuCup"
    const val ROLLS = "ROLLS"
    const val TURN = "TURN"
    const val RESUME = "RESUME"
    const val PREF_NAME = "prefName"
    const val PREF_SOUND = "prefSound"
    const val PREF_DIFFICULTY = "prefDifficulty"
    const val PREF_GAMES = "prefGames"
    /**
     * checkWins reads the *_ROUNDS counter of the round's mode for the round milestones.
     */
    const val EASY_ROUNDS = "easyRounds"
    const val EASY_MATCHES = "easyMatches"
    /**
     * Each mode has its own ROUNDS key. checkWins maps MEDIUM_MODE, HARD_MODE and PRO_MODE to
     * theirs and falls back to EASY_ROUNDS for any other id.
     */
    const val MEDIUM_ROUNDS = "mediumRounds"
    const val MEDIUM_MATCHES = "mediumMatches"
    const val HARD_ROUNDS = "hardRounds"
    const val HARD_MATCHES = "hardMatches"
    const val PRO_ROUNDS = "proRounds"
    const val PRO_MATCHES = "proMatches"
    const val LUCKY = "LUCKY"
    const val JINX = "JINX"
    const val COMEBACK = "COMEBACK"
    const val LOSER = "LOSER"
    const val EASY_ROUNDS_PLAYED = "easyRoundsPlayed"
    const val EASY_MATCHES_PLAYED = "easyMatchesPlayed"
    const val MEDIUM_ROUNDS_PLAYED = "mediumRoundsPlayed"
    const val MEDIUM_MATCHES_PLAYED = "mediumMatchesPlayed"
    const val HARD_ROUNDS_PLAYED = "hardRoundsPlayed"
    const val HARD_MATCHES_PLAYED = "hardMatchesPlayed"
    const val PRO_ROUNDS_PLAYED = "proRoundsPlayed"
    const val PRO_MATCHES_PLAYED = "proMatchesPlayed"
    /**
     * Mode ids 1–4, the levels of prefDifficulty.
     */
    const val EASY_MODE = 1
    /**
     * checkWins compares gameMode with these ids for equality. Any value other than 1–4 unlocks
     * nothing there.
     */
    const val MEDIUM_MODE = 2
    const val HARD_MODE = 3
    const val PRO_MODE = 4
    /**
     * The score that wins a round. The score checks in AchievementUtils and the CPU's rules in
     * GameLogic use it too.
     */
    const val LIMIT = 100

}
