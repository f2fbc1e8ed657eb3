/*
 * Robolectric tests of the launch path and of MainActivity's bottom-navigation tabs. Each test
 * builds a fresh, fully set-up activity on the default preferences. It switches tabs by setting
 * the selected item and idling the main looper, then reads the fragment in the container, the
 * action bar title and the views. Preferences are seeded directly to give the stats, resume, reset
 * and achievement screens known data. The settings test edits values through the preference
 * objects, so the app's change handling runs.
 */
package com.tormerex.piggame

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tormerex.piggame.fragments.AchievementFragment
import com.tormerex.piggame.fragments.HelpFragment
import com.tormerex.piggame.fragments.HomeFragment
import com.tormerex.piggame.fragments.SettingsFragment
import com.tormerex.piggame.fragments.StatsFragment
import com.tormerex.piggame.utils.AchievementUtils
import com.tormerex.piggame.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 1, 2, 3 and 6 to 10: the start and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Setting selectedItemId fires the same listener as a tap, and the fragment change is posted,
     * so the looper is idled before anything is checked.
     */
    private fun tab(activity: MainActivity, id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The fragment that currently fills the container view.
     */
    private fun shown(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun splashOpensMainActivityOnTheHomeTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts MainActivity and finishes itself, and that same intent then builds
        // MainActivity as the system would.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(shown(main) is HomeFragment)
        assertEquals(app.getString(R.string.app_name), main.supportActionBar!!.title)
    }

    @Test
    fun eachTabOpensItsFragmentAndBackStepsBack() {
        val activity = start()
        val tabs = listOf(
            Triple(R.id.navigation_stats, StatsFragment::class.java, R.string.stats),
            Triple(R.id.navigation_achievements, AchievementFragment::class.java, R.string.achievements),
            Triple(R.id.navigation_help, HelpFragment::class.java, R.string.help),
            Triple(R.id.navigation_settings, SettingsFragment::class.java, R.string.settings),
            Triple(R.id.navigation_home, HomeFragment::class.java, R.string.app_name))
        // Stats, Achievements, Help, Settings and then Home each swap the shown fragment and set
        // the action bar title.
        for ((id, fragment, title) in tabs) {
            tab(activity, id)
            assertTrue(fragment.isInstance(shown(activity)))
            assertEquals(app.getString(title), activity.supportActionBar!!.title)
        }
        // Back returns to the previous tab, Settings, which shows that each switch went onto the
        // back stack.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is SettingsFragment)

        // Back to the Home of the start, then Back leaves
        repeat(4) { activity.onBackPressed() }
        // Four Backs from Settings walk through Help, Achievements and Stats to the starting Home,
        // and one more, with nothing left on the stack, finishes the activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is HomeFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playStartsANewGameAndResumeFollowsTheFlag() {
        // With Resume off the button is disabled, and Play turns the flag on before it opens
        // GameActivity with newGame set to true.
        prefs.edit().putBoolean(Constants.RESUME, false).commit()
        var activity = start()
        assertFalse(activity.findViewById<Button>(R.id.bResume).isEnabled)
        activity.findViewById<Button>(R.id.bPlay).performClick()
        assertTrue(prefs.getBoolean(Constants.RESUME, false))
        var intent = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("newGame", false))

        // A second start sees the flag on and enables Resume, which opens GameActivity without the
        // extra, so the saved game is loaded.
        activity = start()
        val resume = activity.findViewById<Button>(R.id.bResume)
        assertTrue(resume.isEnabled)
        resume.performClick()
        intent = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.hasExtra("newGame"))
    }

    @Test
    fun statsShowWonAndPlayedWithTotals() {
        val activity = start()
        // The seeds go in after start, so the numbers come from the stats tab when it is opened.
        prefs.edit().putInt("easyRounds", 3).putInt("easyRoundsPlayed", 5)
            .putInt("proRounds", 1).putInt("proRoundsPlayed", 2)
            .putInt("hardMatches", 1).putInt("hardMatchesPlayed", 4).commit()
        tab(activity, R.id.navigation_stats)
        assertEquals("3 / 5", text(activity, R.id.easyRounds))
        assertEquals("1 / 2", text(activity, R.id.proRounds))
        assertEquals("0 / 0", text(activity, R.id.mediumRounds))
        // The totals add up the levels: rounds are 3 + 1 = 4 won of 5 + 2 = 7 played, and games
        // are 1 won of 4 played, all from hard.
        assertEquals("4 / 7", text(activity, R.id.totalRounds))
        assertEquals("1 / 4", text(activity, R.id.hardGames))
        assertEquals("1 / 4", text(activity, R.id.totalGames))
    }

    @Test
    fun resetAsksThenExitKeepsAndResetZeroes() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun activity() = controller.get()
        // Stats, a saved game, the Resume flag and two achievements are all seeded, so the test
        // can check what Exit keeps and what Reset clears.
        prefs.edit().putInt("easyRounds", 3).putInt("easyRoundsPlayed", 5).putInt("mediumMatchesPlayed", 2)
            .putInt(Constants.MY_SCORE, 40).putInt(Constants.TURN, 1).putBoolean(Constants.RESUME, true)
            .putBoolean(Constants.ACHIEVEMENT_PRO_50, true).putBoolean(Constants.ACHIEVEMENT_RISKY, true).commit()
        tab(activity(), R.id.navigation_stats)

        // Opens the reset confirmation; with rotate set, the activity is recreated first, checking
        // that the dialog survives and its buttons still act on the new activity.
        fun dialogButton(id: Int, rotate: Boolean) {
            activity().findViewById<Button>(R.id.bReset).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (rotate) controller.recreate()
            val dialog = activity().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.dialog!!.findViewById<Button>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exit leaves the stats, the Resume flag and achievement 19 as they were.
        dialogButton(R.id.exit, false)
        assertEquals("3 / 5", text(activity(), R.id.easyRounds))
        assertTrue(prefs.getBoolean(Constants.RESUME, false))
        assertTrue(AchievementUtils.getStatus(19, prefs))

        // Confirmed after a rotation
        dialogButton(R.id.reset, true)
        // After Reset every counter reads 0 / 0, Resume is off, the saved game values are zeroed
        // and no achievement remains unlocked.
        for (id in listOf(R.id.easyRounds, R.id.mediumGames, R.id.totalRounds, R.id.totalGames)) {
            assertEquals("0 / 0", text(activity(), id))
        }
        assertFalse(prefs.getBoolean(Constants.RESUME, true))
        assertEquals(0, prefs.getInt(Constants.MY_SCORE, -1))
        assertEquals(0, prefs.getInt(Constants.TURN, -1))
        assertTrue(AchievementUtils.getAllStatus(prefs).none { it })
    }

    @Test
    fun achievementsListAllTwentyWithTheirPictures() {
        // One unlocked achievement gives the list both states: the test expects row 0 to show the
        // unlocked picture and row 2 the locked one.
        prefs.edit().putBoolean(Constants.ACHIEVEMENT_EPIC_COMEBACK, true).commit()
        val activity = start()
        tab(activity, R.id.navigation_achievements)
        val list = activity.findViewById<RecyclerView>(R.id.list_recycler_view)
        // Twenty rows, matching the sizes of the name and description arrays.
        assertEquals(20, list.adapter!!.itemCount)

        val names = app.resources.getStringArray(R.array.achievements_names)
        val descriptions = app.resources.getStringArray(R.array.achievements_descriptions)
        assertEquals(20, names.size)
        assertEquals(20, descriptions.size)
        // findViewHolderForAdapterPosition only finds rows that are laid out, so these checks rely
        // on rows 0 to 2 being on screen.
        fun row(pos: Int) = list.findViewHolderForAdapterPosition(pos)!!.itemView
        fun picture(pos: Int) = (row(pos).findViewById<ImageView>(R.id.image_achievement).drawable as BitmapDrawable).bitmap
        assertEquals(names[1], row(1).findViewById<TextView>(R.id.name_achievement).text)
        assertEquals(descriptions[1], row(1).findViewById<TextView>(R.id.description_achievement).text)

        val unlocked = BitmapFactory.decodeResource(app.resources, R.drawable.ac)
        val locked = BitmapFactory.decodeResource(app.resources, R.drawable.ac_dis)
        // The two pictures must differ, or the sameAs checks below would prove nothing.
        assertFalse(unlocked.sameAs(locked))
        assertTrue(picture(0).sameAs(unlocked))
        assertTrue(picture(2).sameAs(locked))
    }

    @Test
    fun helpShowsTheRules() {
        val activity = start()
        tab(activity, R.id.navigation_help)
        assertEquals(app.getString(R.string.rules), text(activity, R.id.rules))
        assertTrue(text(activity, R.id.rules).contains("100"))
    }

    @Test
    fun settingsShowTheFourAndGameChangesTurnResumeOff() {
        val activity = start()
        tab(activity, R.id.navigation_settings)
        val settings = shown(activity) as SettingsFragment
        // All four keys must be present as preferences on the settings screen.
        for (key in listOf(Constants.PREF_NAME, Constants.PREF_SOUND, Constants.PREF_DIFFICULTY, Constants.PREF_GAMES)) {
            assertNotNull(settings.findPreference(key))
        }
        // These setters persist the value and notify listeners, and changing difficulty or the
        // number of games turns Resume off each time.
        for ((key, value) in listOf(Constants.PREF_DIFFICULTY to "2", Constants.PREF_GAMES to "5")) {
            prefs.edit().putBoolean(Constants.RESUME, true).commit()
            settings.findPreference<ListPreference>(key)!!.value = value
            assertFalse(prefs.getBoolean(Constants.RESUME, true))
        }
        prefs.edit().putBoolean(Constants.RESUME, true).commit()
        // A name change leaves Resume on.
        settings.findPreference<EditTextPreference>(Constants.PREF_NAME)!!.text = "Ann"
        assertTrue(prefs.getBoolean(Constants.RESUME, false))
    }
}
