/*
 * Robolectric tests that drive GameActivity as a user would. resume() seeds a saved game in the
 * default preferences with Resume on, then builds the activity without the newGame extra, so
 * onCreate loads that state. Clicks and dialog buttons are followed by idling the main looper. The
 * CPU's delayed moves are advanced by idling simulated time. Results are read from the views, the
 * single shown DialogFragment, the stats and achievement keys in the preferences, and the shadow
 * of MediaController's SoundPool.
 */
package com.tormerex.piggame

import android.media.SoundPool
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.tormerex.piggame.dialogs.GameOverDialog
import com.tormerex.piggame.dialogs.RoundOverDialog
import com.tormerex.piggame.utils.Constants
import com.tormerex.piggame.utils.MediaController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Jobs 4 and 5: playing a resumed game, the CPU's turns and achievements unlocked in play.
 */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val looper = shadowOf(Looper.getMainLooper())

    private lateinit var controller: ActivityController<GameActivity>

    /**
     * Each pair is a preferences key with its Int value, written in one commit before the activity
     * exists, because GameActivity reads them only in onCreate.
     */
    private fun resume(vararg game: Pair<String, Int>): GameActivity {
        val editor = prefs.edit().putBoolean(Constants.RESUME, true)
        for ((key, value) in game) editor.putInt(key, value)
        editor.commit()
        // setup() runs through onResume, so a saved CPU turn already has its first delayed move
        // posted.
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        return controller.get()
    }

    private fun text(activity: GameActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: GameActivity, id: Int) {
        activity.findViewById<Button>(id).performClick()
        looper.idle()
    }

    /**
     * Returns null when no DialogFragment is attached, and also when more than one is attached.
     */
    private fun dialog(activity: GameActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()

    /**
     * Reads the message view of the dialog, and throws unless exactly one dialog is showing.
     */
    private fun message(activity: GameActivity) =
        dialog(activity)!!.dialog!!.findViewById<TextView>(R.id.message).text.toString()

    private fun clickDialog(activity: GameActivity, id: Int) {
        dialog(activity)!!.dialog!!.findViewById<Button>(id).performClick()
        looper.idle()
    }

    /**
     * MediaController keeps its SoundPool to itself: read it to see what was played.
     */
    private fun played(activity: GameActivity, sound: Int): Boolean {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        // Reflection reaches the private fields media and mSP, so renaming either one breaks these
        // tests at run time, not at compile time.
        val pool = field(field(activity, "media") as MediaController, "mSP") as SoundPool
        // True if that raw resource was played on this pool since the activity built it.
        return shadowOf(pool).wasResourcePlayed(sound)
    }

    @Test
    fun holdingTo100EndsTheRoundAndHoldingNothingChangesNothing() {
        // One hold banks 10 onto 95, and the resulting 105 ends the round for the player.
        var activity = resume(Constants.MY_SCORE to 95, Constants.CPU_SCORE to 40, Constants.TURN_SCORE to 10)
        assertEquals("95", text(activity, R.id.playerScore))
        assertEquals("40", text(activity, R.id.cpuScore))
        assertEquals(app.getString(R.string.turnTotal, 10), text(activity, R.id.turnScore))

        click(activity, R.id.bHold)
        assertTrue(dialog(activity) is RoundOverDialog)
        assertEquals(app.getString(R.string.roundMessage, "Player", 1, 0), message(activity))
        assertTrue(played(activity, R.raw.win))
        // With the default three games, the player's 1 cup against 0 gives max 1 <= 3 / 2 = 1, so
        // the match goes on and only the round counters move.
        assertEquals(1, prefs.getInt("easyRounds", 0))
        assertEquals(1, prefs.getInt("easyRoundsPlayed", 0))
        assertEquals(0, prefs.getInt("easyMatchesPlayed", 0))

        // The dialog outlives a rotation
        controller.recreate()
        // recreate() builds a new activity instance, so the old reference is stale and has to be
        // fetched again.
        activity = controller.get()
        assertEquals(app.getString(R.string.roundMessage, "Player", 1, 0), message(activity))
        // OK only refreshes the views; the scores were already zeroed when the round ended, so the
        // views show 0 next to the player's one cup.
        clickDialog(activity, R.id.ok)
        assertEquals("0", text(activity, R.id.playerScore))
        assertEquals("0", text(activity, R.id.cpuScore))
        assertEquals(app.getString(R.string.cups, 1), text(activity, R.id.playerCups))

        // A hold with a turn total of 0 plays the error sound, changes no score and leaves the
        // turn with the player.
        click(activity, R.id.bHold)
        assertTrue(played(activity, R.raw.error))
        assertEquals("0", text(activity, R.id.playerScore))
        assertTrue(activity.findViewById<Button>(R.id.bRoll).isEnabled)

        // Saved for Resume as it stands
        controller.pause()
        // onPause wrote the game, so the saved cup count is 1 and the saved score is the zeroed
        // one.
        assertEquals(1, prefs.getInt(Constants.MY_CUP, 0))
        assertEquals(0, prefs.getInt(Constants.MY_SCORE, -1))
        assertTrue(prefs.getBoolean(Constants.RESUME, false))
    }

    @Test
    fun winningTheDecidingRoundEndsTheMatch() {
        // At 1 cup each with three games, a win makes max 2 > 3 / 2 = 1, so this round decides the
        // match.
        resume(Constants.MY_CUP to 1, Constants.CPU_CUP to 1, Constants.MY_SCORE to 90,
            Constants.TURN_SCORE to 10)
        click(controller.get(), R.id.bHold)
        // Recreating after the click checks that the GameOverDialog survives a rotation, and that
        // the state saved on pause is already a fresh match.
        controller.recreate()
        val activity = controller.get()
        assertTrue(dialog(activity) is GameOverDialog)
        assertEquals(1, prefs.getInt("easyMatches", 0))
        assertEquals(1, prefs.getInt("easyMatchesPlayed", 0))
        // Resume is off once the match is decided, until New game turns it back on.
        assertFalse(prefs.getBoolean(Constants.RESUME, true))

        clickDialog(activity, R.id.newGame)
        assertTrue(prefs.getBoolean(Constants.RESUME, false))
        // New game only refreshes the views, which show the cups that were already reset when the
        // match ended.
        assertEquals(app.getString(R.string.cups, 0), text(activity, R.id.playerCups))
        assertEquals(app.getString(R.string.cups, 0), text(activity, R.id.cpuCups))
    }

    /**
     * The player only rolls, so keeps 0 until the CPU, from 98, wins the round and the match.
     */
    @Test
    fun theCpuPlaysItsTurnsAndCanWinTheMatch() {
        // TURN 1 is the CPU, so the buttons start disabled and its first move is already posted;
        // with 1 cup against 0, one more CPU round ends a three-game match.
        val activity = resume(Constants.CPU_SCORE to 98, Constants.CPU_CUP to 1, Constants.TURN to 1)
        assertFalse(activity.findViewById<Button>(R.id.bRoll).isEnabled)
        var steps = 0
        // The loop rolls for the player whenever that is allowed, and otherwise advances one
        // second so the CPU's next decision runs; steps caps the loop, so a game that never ends
        // fails instead of hanging.
        while (dialog(activity) == null && steps++ < 10000) {
            if (activity.findViewById<Button>(R.id.bRoll).isEnabled) {
                click(activity, R.id.bRoll)
            } else {
                looper.idleFor(Duration.ofSeconds(1))
            }
        }
        val over = dialog(activity) as GameOverDialog
        // The message begins with the winner's name, here the easy CPU's.
        assertTrue(over.dialog!!.findViewById<TextView>(R.id.message).text.startsWith(app.getString(R.string.cpuNameEasy)))
        assertTrue(played(activity, R.raw.lose))
        assertEquals(1, prefs.getInt("easyMatchesPlayed", 0))
        assertEquals(0, prefs.getInt("easyMatches", 0))
        // The loss still counts as a round and a match played, with none won.
        assertEquals(0, prefs.getInt("easyRounds", 0))
        assertFalse(prefs.getBoolean(Constants.RESUME, true))
        // The CPU reached 100 while the player had 0
        assertTrue(prefs.getBoolean(Constants.ACHIEVEMENT_HUMILIATION, false))

        clickDialog(activity, R.id.exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAchievementUnlockedInPlayIsShown() {
        // 59 plus 10 makes 69, the score checkAccurate accepts, while a turn of 10 is too small
        // for On Fire.
        val activity = resume(Constants.MY_SCORE to 59, Constants.TURN_SCORE to 10)
        click(activity, R.id.bHold)
        assertTrue(prefs.getBoolean(Constants.ACHIEVEMENT_ACCURATE, false))
        // The achievement toast carries a custom view, whose name field shows the entry at index 4
        // of the names array, the same index that unlock used.
        val toast = ShadowToast.getLatestToast().view!!
        assertEquals(app.resources.getStringArray(R.array.achievements_names)[4],
            toast.findViewById<TextView>(R.id.name_achievement).text.toString())
        assertTrue(played(activity, R.raw.achievement))
        assertFalse(prefs.getBoolean(Constants.ACHIEVEMENT_ON_FIRE, false))
    }
}
