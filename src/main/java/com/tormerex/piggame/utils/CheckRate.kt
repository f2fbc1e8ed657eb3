package com.tormerex.piggame.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper

import com.tormerex.piggame.R

import java.util.Calendar
import java.util.Date

/**
 * CheckRate class to manage the pop up advice to rate the app
 * @param [context] context used to show the dialog and open the store
 * @param [prefs] shared preferences
 * @param [mGamesPlayed] games played
 **/
class CheckRate(private val context : Context, private val prefs: SharedPreferences, private val mGamesPlayed: Int) {


    companion object {
        private const val REMIND_ME_LATER = "remindMeLater"
        private const val RATED = "rated"
        private const val RATE_SHOWN = "ratedShown"
        private const val GAMES_PLAYED = 5
        private const val PACKAGE_NAME = "com.tormerex.piggame"
    }

    /**
     * Manages the display of a pop up message to advice the user to rate
     **/
    fun checkRateAdvice() {
        val editor = prefs.edit()
        // Defaults to true, so the advice stays eligible until "don't show again" saves false.
        val remindMeLater = prefs.getBoolean(REMIND_ME_LATER, true)
        val ratedShown = prefs.getBoolean(RATE_SHOWN, false)
        val rated = prefs.getBoolean(RATED, false)
        if (remindMeLater && !rated) {
            //Sunday
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Shows only on Sundays. On any other day RATE_SHOWN is cleared, so the dialog can
            // return next Sunday. On a given Sunday it appears at most once.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // Needs at least GAMES_PLAYED (5) games in mGamesPlayed.
                if (!ratedShown && mGamesPlayed >= GAMES_PLAYED) {
                    callRate()
                    editor.putBoolean(RATE_SHOWN, true)
                    // Unlocks the rater achievement as soon as the dialog is shown, whichever
                    // button is pressed.
                    AchievementUtils.checkRater(false, prefs)
                }
            } else {
                editor.putBoolean(RATE_SHOWN, false)
            }
        }
        // Saves the RATE_SHOWN change made above. It runs even when nothing was put.
        editor.apply()
    }

    /**
     * Saves the preference to not show the pop up again
     **/
    private fun dontShowAgain() {
        val editor = prefs.edit()
        editor.putBoolean(REMIND_ME_LATER, false)
        editor.apply()
    }

    /**
     * Creates a pop up dialog to advice to rate the app
     **/
    private fun callRate() {
        val alertDialogBuilder = AlertDialog
                .Builder(ContextThemeWrapper(context, R.style.myDialog))
        alertDialogBuilder.setTitle(context.getString(R.string.rate))
        // Not cancelable, so the user must pick a button. "Remind later" changes no preference, so
        // the dialog can show again next Sunday.
        alertDialogBuilder
                .setMessage(context.getString(R.string.rateMessage))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.rateNow)) { dialog, _ ->
                    dialog.cancel()
                    val editor = prefs.edit()
                    editor.putBoolean(RATED, true)
                    editor.apply()
                    // RATED is queued before the store is opened, so the advice stops showing even
                    // if the store does not open.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=$PACKAGE_NAME")))
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device opens the store link
                    }
                }
                .setNegativeButton(context.getString(R.string.remaindLater)) { dialog, _ -> dialog.cancel() }
                .setNeutralButton(context.getString(R.string.dontShowAgain)) { dialog, _ ->
                    dontShowAgain()
                    dialog.cancel()
                }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

}
