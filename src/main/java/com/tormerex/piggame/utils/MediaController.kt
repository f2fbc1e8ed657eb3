/*
 * Plays the game's sound effects through a SoundPool that resumeControllers builds and loads and
 * pauseControllers releases, so the two calls should bracket the screen's active period. Between a
 * pause and the next resume every effect call does nothing, because playSound skips a null pool.
 */
package com.tormerex.piggame.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build

import com.tormerex.piggame.R

class MediaController(private val mCtx: Context) {
    private var mMP: MediaPlayer? = null
    private var mSP:SoundPool? = null

    private var mIdSndRoll = 0
    private var mIdSndHold = 0
    private var mIdSndError = 0
    private var mIdSndLose = 0
    private var mIdSndAchievement = 0
    private var mIdSndWin = 0

    fun pauseControllers() {
        if (mMP != null) mMP!!.release()
        mMP = null
        if (mSP != null) mSP!!.release()
        mSP = null
    }

    /**
     * At most one stream plays at once; the six loads run asynchronously, and the returned sample
     * ids are what the effect methods later pass to play.
     */
    fun resumeControllers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSP = SoundPool.Builder()
                    .setMaxStreams(1)
                    .build()
        } else {
            mSP = SoundPool(1, AudioManager.STREAM_SYSTEM, 1)
        }
        mIdSndRoll = mSP!!.load(mCtx, R.raw.roll, 0)
        mIdSndHold = mSP!!.load(mCtx, R.raw.hold, 0)
        mIdSndError = mSP!!.load(mCtx, R.raw.error, 0)
        mIdSndLose = mSP!!.load(mCtx, R.raw.lose, 0)
        mIdSndAchievement = mSP!!.load(mCtx, R.raw.achievement, 0)
        mIdSndWin = mSP!!.load(mCtx, R.raw.win, 0)
    }

    fun roll(){
        playSound(mIdSndRoll)
    }

    fun hold(){
        playSound(mIdSndHold)
    }

    fun error(){
        playSound(mIdSndError)
    }

    fun lose(){
        playSound(mIdSndLose)
    }

    fun achievement(){
        playSound(mIdSndAchievement)
    }

    fun win(){
        playSound(mIdSndWin)
    }

    private fun playSound(audio: Int) {
        // Full left and right volume, priority 1, no looping, normal playback rate.
        if (mSP != null) mSP!!.play(audio, 1.0f, 1.0f, 1, 0, 1.0f)
    }
}
