/*
 * Shows a long, vertically centered toast with a custom achievement layout, and keeps the most
 * recent toast so cancelToast can dismiss it.
 */
package com.tormerex.piggame.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.tormerex.piggame.R

class ToastUtils {

    companion object{
        private var toast: Toast? = null

        fun showMessageAchievement(context: Context, message: String, image: Int) {
            val layout: View = LayoutInflater.from(context).inflate(R.layout.achievement_toast,
                    null)
            layout.findViewById<TextView>(R.id.name_achievement).text = message
            layout.findViewById<ImageView>(R.id.image_achievement).setImageResource(image)

            // Each call overwrites the stored reference without cancelling the previous toast, so
            // cancelToast reaches only the latest one.
            toast = Toast(context)
            toast!!.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast!!.duration = Toast.LENGTH_LONG
            toast!!.view = layout
            toast!!.show()
        }

        fun cancelToast() {
            if (toast != null)
                toast!!.cancel()
        }
    }
}
