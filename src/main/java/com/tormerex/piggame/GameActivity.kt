package com.tormerex.piggame

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.tormerex.piggame.dialogs.GameOverDialog
import com.tormerex.piggame.dialogs.RoundOverDialog
import com.tormerex.piggame.utils.AchievementUtils
import com.tormerex.piggame.utils.Constants
import com.tormerex.piggame.utils.GameHelper
import com.tormerex.piggame.utils.GameLogic
import com.tormerex.piggame.utils.MediaController
import com.tormerex.piggame.utils.ToastUtils

/**
 * The game: the player against the CPU, round after round until one side has won more than half
 * of the match's rounds (prefGames). The game is kept in the preferences, so Resume goes on where
 * it was left. RoundOverDialog and GameOverDialog cast this activity to their listeners.
 */
class GameActivity : AppCompatActivity(), RoundOverDialog.RoundOverDialogListener,
        GameOverDialog.GameOverDialogListener {

    companion object {
        // Pause before each of the CPU's decisions, so its rolls are seen one at a time
        private const val CPU_DELAY = 1000L
        private const val PLAYER = 0
        private const val CPU = 1
    }

    private lateinit var prefs: SharedPreferences
    private lateinit var media: MediaController
    /**
     * Cached unlock flags, indexed as AchievementUtils.getStatus.
     */
    private lateinit var status: BooleanArray
    private val handler = Handler(Looper.getMainLooper())
    private val cpuPlay = Runnable { cpuTurn() }

    private var level = Constants.EASY_MODE
    private var games = 1
    private var sound = true
    private lateinit var playerName: String
    private lateinit var cpuName: String

    private var myScore = 0
    private var cpuScore = 0
    private var turnScore = 0
    private var turn = PLAYER
    private var myCup = 0
    private var cpuCup = 0
    // Rolls in the current turn, whoever plays it
    private var rolls = 0
    // The player's 6s in a row
    private var lucky = 0
    // The player's turns lost to a 1 in a row
    private var jinx = 0
    // The most the player has trailed by in this round
    private var comeback = 0
    // Rounds the player has lost in a row
    private var loser = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        PreferenceManager.setDefaultValues(this, R.xml.settings, false)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        media = MediaController(this)
        status = AchievementUtils.getAllStatus(prefs)

        level = prefs.getString(Constants.PREF_DIFFICULTY, "1")!!.toInt()
        games = prefs.getString(Constants.PREF_GAMES, "3")!!.toInt()
        sound = prefs.getBoolean(Constants.PREF_SOUND, true)
        playerName = prefs.getString(Constants.PREF_NAME, "")!!
        cpuName = GameHelper.getCpuName(this, level)

        findViewById<TextView>(R.id.playerName).text = playerName
        findViewById<TextView>(R.id.cpuName).text = cpuName
        findViewById<ImageView>(R.id.cpuImage).setImageResource(GameHelper.getCpuImage(level))
        findViewById<Button>(R.id.bRoll).setOnClickListener { roll() }
        findViewById<Button>(R.id.bHold).setOnClickListener { hold() }

        // A recreated screen goes on with the game that onPause saved
        if (savedInstanceState == null && intent.getBooleanExtra("newGame", false)) {
            newMatch()
        } else {
            load()
        }
        refresh()
    }

    override fun onResume() {
        super.onResume()
        if (sound) media.resumeControllers()
        if (turn == CPU) handler.postDelayed(cpuPlay, CPU_DELAY)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(cpuPlay)
        media.pauseControllers()
        ToastUtils.cancelToast()
        save()
    }

    /**
     * Next round: the scores were set back when the last one ended.
     */
    override fun onDialogOkClick(dialog: DialogFragment) {
        refresh()
    }

    override fun onDialogExitClick(dialog: DialogFragment) {
        finish()
    }

    override fun onDialogNewGameClick(dialog: DialogFragment) {
        prefs.edit { putBoolean(Constants.RESUME, true) }
        refresh()
    }

    /**
     * The player's roll: a 1 loses the turn's total and passes the turn.
     */
    private fun roll() {
        val dice = rollDice(true)
        unlock(3, AchievementUtils.checkRisky(status[3], prefs, rolls))
        lucky = if (dice == 6) lucky + 1 else 0
        unlock(5, AchievementUtils.checkLucky(status[5], prefs, lucky))
        if (dice == 1) {
            jinx++
            unlock(6, AchievementUtils.checkJinx(status[6], prefs, jinx))
            passTurn()
        } else {
            turnScore += dice
            refresh()
        }
    }

    /**
     * Banks the turn's total. With nothing to hold it is a mistake: the error sound, no change.
     */
    private fun hold() {
        if (turnScore == 0) {
            media.error()
            return
        }
        media.hold()
        unlock(1, AchievementUtils.checkOnFire(status[1], prefs, turnScore))
        myScore += turnScore
        jinx = 0
        unlock(4, AchievementUtils.checkAccurate(status[4], prefs, myScore))
        if (myScore >= Constants.LIMIT) roundOver(true) else passTurn()
    }

    /**
     * One decision of the CPU: it rolls while GameLogic says so, then holds. It holds at once when
     * its total reaches the limit.
     */
    private fun cpuTurn() {
        if (GameLogic.instance.getRoll(myScore, cpuScore, turnScore, level, rolls + 1)) {
            val dice = rollDice(false)
            if (dice == 1) {
                passTurn()
                return
            }
            turnScore += dice
            if (cpuScore + turnScore < Constants.LIMIT) {
                refresh()
                handler.postDelayed(cpuPlay, CPU_DELAY)
                return
            }
        }
        media.hold()
        cpuScore += turnScore
        comeback = maxOf(comeback, cpuScore - myScore)
        if (cpuScore >= Constants.LIMIT) roundOver(false) else passTurn()
    }

    private fun rollDice(player: Boolean): Int {
        val dice = GameLogic.instance.getDice(player, level)
        rolls++
        media.roll()
        findViewById<TextView>(R.id.dice).text = dice.toString()
        return dice
    }

    /**
     * Drops the turn's total and hands the die to the other side.
     */
    private fun passTurn() {
        turnScore = 0
        rolls = 0
        turn = if (turn == PLAYER) CPU else PLAYER
        refresh()
        if (turn == CPU) handler.postDelayed(cpuPlay, CPU_DELAY)
    }

    /**
     * Records the round and shows its dialog. The game is set back at once, so what is saved is
     * always a game that can go on: the next round, or a fresh match after the last one.
     */
    private fun roundOver(playerWon: Boolean) {
        if (playerWon) {
            media.win()
            myCup++
            unlock(9, AchievementUtils.check100(status[9], prefs, myScore))
            unlock(8, AchievementUtils.checkByOne(status[8], prefs, myScore, cpuScore))
            unlock(2, AchievementUtils.checkInvictus(status[2], prefs, myScore, cpuScore))
            unlock(0, AchievementUtils.checkComeback(status[0], prefs, comeback >= 50))
            unlock(11, AchievementUtils.checkLoserComeback(status[11], prefs, loser >= 3))
            loser = 0
            val wins = AchievementUtils.checkWins(level, status[12], status[13], status[14],
                    status[15], status[16], status[17], status[18], status[19], prefs)
            if (wins != 0) unlock(wins, true)
        } else {
            media.lose()
            cpuCup++
            unlock(7, AchievementUtils.checkHumiliation(status[7], prefs, myScore, cpuScore))
            loser++
        }
        val playAgain = maxOf(myCup, cpuCup) <= games / 2
        GameHelper.saveStats(playAgain, level, playerWon, prefs)

        val winner = if (playerWon) playerName else cpuName
        val dialog = if (playAgain) {
            RoundOverDialog(getString(R.string.roundMessage, winner, myCup, cpuCup))
        } else {
            prefs.edit { putBoolean(Constants.RESUME, false) }
            GameOverDialog(getString(R.string.matchMessage, winner, myCup, cpuCup))
        }
        // Only its buttons go on from here
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "")

        if (playAgain) newRound() else newMatch()
    }

    private fun newRound() {
        myScore = 0
        cpuScore = 0
        turnScore = 0
        rolls = 0
        comeback = 0
        turn = PLAYER
    }

    private fun newMatch() {
        newRound()
        myCup = 0
        cpuCup = 0
        lucky = 0
        jinx = 0
    }

    private fun refresh() {
        findViewById<TextView>(R.id.playerScore).text = myScore.toString()
        findViewById<TextView>(R.id.cpuScore).text = cpuScore.toString()
        findViewById<TextView>(R.id.turnScore).text = getString(R.string.turnTotal, turnScore)
        findViewById<TextView>(R.id.playerCups).text = getString(R.string.cups, myCup)
        findViewById<TextView>(R.id.cpuCups).text = getString(R.string.cups, cpuCup)
        GameHelper.changeVisibility(turn == PLAYER, findViewById(R.id.playerTurn), findViewById(R.id.cpuTurn))
        findViewById<View>(R.id.bRoll).isEnabled = turn == PLAYER
        findViewById<View>(R.id.bHold).isEnabled = turn == PLAYER
    }

    /**
     * Shows an unlocked achievement, with the picture its row shows in the achievements tab.
     */
    private fun unlock(pos: Int, unlocked: Boolean) {
        if (!unlocked) return
        status[pos] = true
        val name = resources.getStringArray(R.array.achievements_names)[pos]
        ToastUtils.showMessageAchievement(this, name, if (pos % 2 == 0) R.drawable.ac else R.drawable.ac2)
        media.achievement()
    }

    private fun load() {
        myScore = prefs.getInt(Constants.MY_SCORE, 0)
        cpuScore = prefs.getInt(Constants.CPU_SCORE, 0)
        turnScore = prefs.getInt(Constants.TURN_SCORE, 0)
        turn = prefs.getInt(Constants.TURN, PLAYER)
        myCup = prefs.getInt(Constants.MY_CUP, 0)
        cpuCup = prefs.getInt(Constants.CPU_CUP, 0)
        rolls = prefs.getInt(Constants.ROLLS, 0)
        lucky = prefs.getInt(Constants.LUCKY, 0)
        jinx = prefs.getInt(Constants.JINX, 0)
        comeback = prefs.getInt(Constants.COMEBACK, 0)
        loser = prefs.getInt(Constants.LOSER, 0)
    }

    private fun save() {
        prefs.edit {
            putInt(Constants.MY_SCORE, myScore)
            putInt(Constants.CPU_SCORE, cpuScore)
            putInt(Constants.TURN_SCORE, turnScore)
            putInt(Constants.TURN, turn)
            putInt(Constants.MY_CUP, myCup)
            putInt(Constants.CPU_CUP, cpuCup)
            putInt(Constants.ROLLS, rolls)
            putInt(Constants.LUCKY, lucky)
            putInt(Constants.JINX, jinx)
            putInt(Constants.COMEBACK, comeback)
            putInt(Constants.LOSER, loser)
        }
    }
}
