/*
 * Robolectric tests of the rate advice that MainActivity may show when it starts. Each test seeds
 * match counts in the default shared preferences, builds the activity through home(), and checks
 * whether an AlertDialog appears, what its buttons do, and whether achievement 10 gets set. The
 * Sunday class asserts in @Before that the clock reads Sunday, so a run on any other day fails at
 * once. The Monday class checks the opposite case: no dialog appears, and the shown flag is
 * cleared.
 */
package com.tormerex.piggame

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.tormerex.piggame.utils.AchievementUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * Job 11, the rate advice on the Home tab. Run by the pom's rate-sunday execution, whose JVM's clock
 * is faked to a Sunday (scripts/faketime/bin/java).
 */
@RunWith(RobolectricTestRunner::class)
class CheckRateTest {

    /**
     * These are the same default preferences of the Robolectric application that the app reads, so
     * the values seeded here are the ones MainActivity sees.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun onSunday() {
        // Every expectation below needs a Sunday, so a run with the wrong clock fails here rather
        // than in a confusing assertion later.
        assertEquals(Calendar.SUNDAY, Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
    }

    @Test
    fun rateNowOpensTheStoreAndStopsTheAdvice() {
        // With these seeds, four played matches in total give no dialog and five do, and the count
        // is summed across levels (four easy plus one pro).
        prefs.edit().putInt("easyMatchesPlayed", 4).commit()
        home()
        assertNull(ShadowDialog.getLatestDialog())

        prefs.edit().putInt("proMatchesPlayed", 1).commit()
        val activity = home()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Showing the advice also unlocks achievement 10 in the preferences.
        assertTrue(AchievementUtils.getStatus(10, prefs))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's work is posted, so the main looper is idled before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.tormerex.piggame"), store.data)
        assertFalse(dialog.isShowing)
        assertShownNoMore()
    }

    @Test
    fun rateNowWithNoStoreStillStopsTheAdvice() {
        prefs.edit().putInt("easyMatchesPlayed", 5).commit()
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // with no store app, and the advice must still be switched off.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        home()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertShownNoMore()
    }

    @Test
    fun dontShowAgainStopsTheAdvice() {
        prefs.edit().putInt("hardMatchesPlayed", 5).commit()
        home()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The neutral button is the don't-show-again choice.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertShownNoMore()
    }

    /**
     * Even on a Sunday not yet shown, the advice stays away.
     */
    private fun assertShownNoMore() {
        // Clearing ratedShown and the dialog record lets the next home() decide afresh, so only a
        // lasting opt-out can keep the dialog away.
        prefs.edit().putBoolean("ratedShown", false).commit()
        ShadowDialog.reset()
        home()
        assertNull(ShadowDialog.getLatestDialog())
    }
}

/**
 * Job 11 on another day: run by the pom's rate-monday execution, its clock faked to a Monday.
 */
@RunWith(RobolectricTestRunner::class)
class CheckRateMondayTest {

    @Test
    fun noAdviceOnAnotherDay() {
        assertEquals(Calendar.MONDAY, Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Nine played matches with ratedShown set would be enough on a Sunday; on a Monday no
        // dialog appears, and achievement 10 stays locked.
        prefs.edit().putInt("easyMatchesPlayed", 9).putBoolean("ratedShown", true).commit()
        home()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(AchievementUtils.getStatus(10, prefs))
        // Cleared, so that next Sunday shows it again
        assertFalse(prefs.getBoolean("ratedShown", true))
    }
}

/**
 * setup() takes MainActivity through create, start, resume and visible, so anything it shows on
 * start is already there when the tests look.
 */
private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
