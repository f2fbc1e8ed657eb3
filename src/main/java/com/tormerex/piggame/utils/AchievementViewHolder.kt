/*
 * Shows one Achievement in a RecyclerView row as its name, description and image.
 */
package com.tormerex.piggame.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormerex.piggame.R
import com.tormerex.piggame.model.Achievement

/**
 * Inflates item_achievement without attaching it to parent, because RecyclerView adds the row
 * itself. The three views are looked up once here and reused by each bind call.
 */
class AchievementViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_achievement, parent, false)) {
    private var mNameView: TextView? = null
    private var mDescriptionView: TextView? = null
    private var mImageView: ImageView?

    /**
     * Set up achievement info
     */
    init {mNameView = itemView.findViewById(R.id.name_achievement)
        mDescriptionView = itemView.findViewById(R.id.description_achievement)
        mImageView = itemView.findViewById(R.id.image_achievement)
    }

    /**
     * Binds an achievement to a viewholder
     */
    fun bind(achievement: Achievement) {
        // The safe calls skip any view the layout lacks. The status flag is not shown by this
        // holder.
        mNameView?.text = achievement.name
        mDescriptionView?.text = achievement.description
        mImageView?.setImageBitmap(achievement.image)
    }
}
