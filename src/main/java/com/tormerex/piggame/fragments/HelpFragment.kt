/*
 * Inflates the rules layout into a fragment that keeps no state and takes no arguments;
 * newInstance only wraps the constructor.
 */
package com.tormerex.piggame.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tormerex.piggame.R

/**
 * Shows the rules of the game.
 */
class HelpFragment : Fragment() {

    companion object {
        fun newInstance(): HelpFragment {
            return HelpFragment()
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself, and attaching here would add it twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }
}
