/*
 * Shows a game-over dialog with a fixed title, a caller-supplied message and two buttons, built
 * from a custom layout inside an AlertDialog. onAttach binds the hosting activity as the listener,
 * which happens before onCreateDialog, so the button clicks have somewhere to go. Exit and New
 * Game each call their matching listener method and then dismiss the dialog.
 */
package com.tormerex.piggame.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.tormerex.piggame.R

class GameOverDialog() : DialogFragment() {
    // The message is kept in the arguments, so the fragment manager can recreate the dialog.
    constructor(messageParam: String) : this() {
        arguments = bundleOf("message" to messageParam)
    }
    private val message get() = requireArguments().getString("message")
    private lateinit var mDialogView: View
    private lateinit var listener: GameOverDialogListener

    interface GameOverDialogListener {
        fun onDialogExitClick(dialog: DialogFragment)
        fun onDialogNewGameClick(dialog: DialogFragment)
    }

    /**
     * The context here is the host activity; casting it now fails at attach time rather than on
     * the first button press.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as GameOverDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException((context.toString() +
                    " must implement GameOverDialogListener"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        mDialogView = inflater.inflate(R.layout.game_over_dialog, null)

        val msg = mDialogView.findViewById<TextView>(R.id.message)
        msg.text = message

        val title = mDialogView.findViewById<TextView>(R.id.title)
        title.text = getString(R.string.gameOver)

        // The listener is called before dismiss, so the activity sees the click while the dialog
        // is still attached.
        mDialogView.findViewById<Button>(R.id.exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDialogExitClick(this@GameOverDialog)
                dismiss()
            }
        })

        mDialogView.findViewById<Button>(R.id.newGame).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDialogNewGameClick(this@GameOverDialog)
                dismiss()
            }
        })

        // The inflated view replaces AlertDialog's default content, so the layout supplies all the
        // text and buttons.
        return activity?.let{
            val builder = AlertDialog.Builder(it)

            builder.setView(mDialogView)

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
