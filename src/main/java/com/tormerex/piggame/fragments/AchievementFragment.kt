/*
 * Builds the achievement list from two string arrays and shows it in a RecyclerView through
 * AchievementAdapter. onViewCreated calls getAllAchievements, which pairs each name with the
 * description at the same index. For that index it asks AchievementUtils.getStatus, passing the
 * default shared preferences, and picks an enabled or disabled bitmap from the result.
 */
package com.tormerex.piggame.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormerex.piggame.R
import com.tormerex.piggame.model.Achievement
import com.tormerex.piggame.utils.AchievementAdapter
import com.tormerex.piggame.utils.AchievementUtils

class AchievementFragment : Fragment() {

    /**
     * Set in onViewCreated, so reading it earlier throws because it is lateinit.
     */
    private lateinit var achievements: ArrayList<Achievement>

    companion object {
        fun newInstance(): AchievementFragment {
            return AchievementFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_achievement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is rebuilt on every view creation, so status changes saved since the last view
        // show up; context!! throws if the fragment is detached.
        achievements = getAllAchievements(context!!)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.adapter = AchievementAdapter(achievements)
    }

    private fun getAllAchievements(context: Context): ArrayList<Achievement> {

        val achievementsList = ArrayList<Achievement>()

        val names = context.resources.getStringArray(R.array.achievements_names)
        val descriptions = context.resources.getStringArray(R.array.achievements_descriptions)

        // The descriptions array is read with the same index, so it needs at least as many entries
        // as names or it throws; the index is also the key handed to getStatus.
        for (i in names.indices) {
            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val status: Boolean = AchievementUtils.getStatus(i, prefs)

            // Alternate between the two image styles
            val idImage: Int = if (i % 2 == 0) {
                R.drawable.ac
            } else {
                R.drawable.ac2
            }
            val idImageDisabled: Int = if (i % 2 == 0) {
                R.drawable.ac_dis
            } else {
                R.drawable.ac2_dis
            }

            // For example i = 3 is odd, so it shows ac2 when unlocked and ac2_dis when locked.
            if (status) {
                // Every entry decodes its own bitmap from resources.
                achievementsList.add(Achievement(names[i],descriptions[i], status, BitmapFactory.decodeResource(resources, idImage)))
            }
            else {
                achievementsList.add(Achievement(names[i], descriptions[i], status, BitmapFactory.decodeResource(resources, idImageDisabled)))
            }
        }

        return achievementsList
    }
}
