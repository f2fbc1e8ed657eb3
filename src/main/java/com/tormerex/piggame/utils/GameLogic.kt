/*
 * Drives the computer player through one lazily created instance: getRoll applies a per-difficulty
 * rule to answer whether to roll, and getDice produces die faces, steering the computer's dice
 * away from 1 more often at higher levels.
 */
package com.tormerex.piggame.utils

import kotlin.random.Random

class GameLogic private constructor() {

    companion object {
        private var mInstance: GameLogic? = null

        /**
         * Created on first access and reused afterwards; the private constructor leaves this as
         * the only way to get one.
         */
        val instance: GameLogic
            get() {
                if (mInstance == null) {
                    mInstance = GameLogic()
                }
                return mInstance as GameLogic
            }
    }

    fun getRoll(player: Int, cpu: Int, totalTurn: Int, difficulty: Int, turnPC: Int):Boolean{
        return when (difficulty) {
            Constants.EASY_MODE -> getRollEasy(turnPC)
            Constants.MEDIUM_MODE -> getRollMedium(player, cpu, totalTurn)
            Constants.HARD_MODE -> getRollHard(player, cpu, totalTurn)
            Constants.PRO_MODE -> getRollPro(player, cpu, totalTurn)
            else -> false
        }
    }

    /**
     * The chance of true drops by 0.1 for each step of turnPC past 1: turnPC 1 is always true,
     * turnPC 3 needs a draw of at least 0.2 (80%), and from 11 on it is never true.
     */
    private fun getRollEasy(turnPC: Int): Boolean {
        val probability = generateProbability()
        return probability - (turnPC.minus(1)) * 0.1 >= 0
    }

    /**
     * && binds tighter than ||, so this is true when either score is within 30 of LIMIT, or the
     * turn total is under 25 while player trails cpu, or under 20 otherwise; medium uses 35, 20
     * and 16.
     */
    private fun getRollHard(player: Int, cpu: Int, totalTurn: Int): Boolean {
        return Constants.LIMIT - player < 30 || Constants.LIMIT - cpu < 30 || player < cpu && totalTurn < 25 || player >= cpu && totalTurn < 20
    }

    private fun getRollMedium(player: Int, cpu: Int, totalTurn: Int): Boolean {
        return Constants.LIMIT - player < 35 || Constants.LIMIT - cpu < 35 || player < cpu && totalTurn < 20 || player >= cpu && totalTurn < 16
    }

    private fun getRollPro(player: Int, cpu: Int, totalTurn: Int): Boolean {
        return player + totalTurn < cpu || totalTurn < 33
    }

    private fun generateProbability():Double = Random.nextDouble()

    /**
     * The player's turn always gets a fair 1 to 6; on the computer's turn, medium, hard and pro
     * switch to a 2 to 6 die with 25%, 35% and 55% chance.
     */
    fun getDice(turn:Boolean, mCpuLevel:Int): Int =
        if (turn)
            generateNumber()
        else {
            val probability = generateProbability()

            when (mCpuLevel) {
                Constants.EASY_MODE -> generateNumber()

                Constants.MEDIUM_MODE -> if (probability <= 0.25) generateTrickyNumber()
                                         else generateNumber()

                Constants.HARD_MODE -> if (probability <= 0.35) generateTrickyNumber()
                                       else generateNumber()

                Constants.PRO_MODE -> if (probability <= 0.55) generateTrickyNumber()
                                      else generateNumber()

                else -> generateNumber()
            }
        }

    private fun generateNumber(): Int = Random.nextInt(6) + 1

    // Die value from 2 to 6, never a 1
    private fun generateTrickyNumber(): Int = Random.nextInt(5) + 2
}
