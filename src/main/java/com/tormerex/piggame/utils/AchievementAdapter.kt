/*
 * Feeds a RecyclerView from a list of Achievement models: each new row inflates an
 * AchievementViewHolder against the parent, and binding hands it the item at that position.
 */
package com.tormerex.piggame.utils

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tormerex.piggame.model.Achievement

/**
 * One AchievementViewHolder row per achievement, in list order.
 */
class AchievementAdapter(private val list: ArrayList<Achievement>) :
        RecyclerView.Adapter<AchievementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        return AchievementViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * The count follows the list as it stands, so later changes to the list need a notify call
     * before the RecyclerView sees them.
     */
    override fun getItemCount(): Int = list.size
}
