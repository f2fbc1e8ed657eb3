/*
 * Asks the user to confirm resetting the statistics, using a custom layout inside an AlertDialog.
 * The host activity must implement ResetDialogListener; onAttach casts it and throws with a
 * descriptive message otherwise. Only the reset button reaches the listener, after which the
 * dialog closes. The exit button just dismisses, so cancelling changes nothing.
 */
package com.tormerex.piggame.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.tormerex.piggame.R

class ResetDialog : DialogFragment() {
    private lateinit var mDialogView: View
    private lateinit var listener: ResetDialogListener

    interface ResetDialogListener {
        fun onDialogResetClick(dialog: DialogFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ResetDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException((context.toString() +
                    " must implement ResetDialogListener"))
        }
    }

    /**
     * The view is rebuilt from the layout on every call, so it holds no state that must survive
     * recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        mDialogView = inflater.inflate(R.layout.reset_stats_dialog, null)

        mDialogView.findViewById<Button>(R.id.exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        mDialogView.findViewById<Button>(R.id.reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Notify first, then dismiss, so the host handles the reset while this fragment is
                // still attached.
                listener.onDialogResetClick(this@ResetDialog)
                dismiss()
            }
        })

        return activity?.let{
            val builder = AlertDialog.Builder(it)

            builder.setView(mDialogView)

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
