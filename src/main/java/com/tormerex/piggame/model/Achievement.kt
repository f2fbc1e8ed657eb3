/*
 * Holds one achievement's display name, description, unlocked flag and image for a list row.
 */
package com.tormerex.piggame.model

import android.graphics.Bitmap

data class Achievement(var name : String, var description : String, var status : Boolean, var image: Bitmap)
