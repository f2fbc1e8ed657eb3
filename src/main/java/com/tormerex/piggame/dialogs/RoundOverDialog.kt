/*
 * Shows a round-over dialog with a fixed title, a caller-supplied message and one OK button, built
 * from a custom layout inside an AlertDialog. The message travels in the fragment arguments and is
 * read back when the dialog is created. onAttach takes the host activity as the
 * RoundOverDialogListener, and OK reports to it before dismissing the dialog.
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

class RoundOverDialog() : DialogFragment() {
    // The message is kept in the arguments, so the fragment manager can recreate the dialog.
    constructor(messageParam: String) : this() {
        arguments = bundleOf("message" to messageParam)
    }
    /**
     * getString returns null if the arguments lack the key, and the message TextView is then left
     * empty.
     */
    private val message get() = requireArguments().getString("message")
    private lateinit var mDialogView: View
    private lateinit var listener: RoundOverDialogListener

    interface RoundOverDialogListener {
        fun onDialogOkClick(dialog: DialogFragment)
    }

    /**
     * Throws a ClassCastException naming the host when it does not implement the listener, so a
     * wrong host fails as soon as the dialog attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RoundOverDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException((context.toString() +
                    " must implement RoundOverDialogListener"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        mDialogView = inflater.inflate(R.layout.round_over_dialog, null)

        val msg = mDialogView.findViewById<TextView>(R.id.message)
        msg.text = message

        val title = mDialogView.findViewById<TextView>(R.id.title)
        title.text = getString(R.string.roundOver)

        mDialogView.findViewById<Button>(R.id.ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDialogOkClick(this@RoundOverDialog)
                dismiss()
            }
        })

        // The dialog is built on the host activity, so it takes that activity's theme.
        return activity?.let{
            val builder = AlertDialog.Builder(it)

            builder.setView(mDialogView)

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
