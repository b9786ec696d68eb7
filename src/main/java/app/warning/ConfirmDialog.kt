/*
 * Builds a full-screen confirmation dialog that cannot be cancelled, shown over a transparent
 * window; its two buttons report to a ConfirmListener and then close the dialog. All setup runs in
 * the init block: the view is inflated and set, the window is stretched, any open soft keyboard is
 * hidden, and the button handlers are attached.
 */
package app.warning

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import app.databinding.DialogConfirmBinding

class ConfirmDialog(

    context: Context,

    onClickListener: ConfirmListener

) : AlertDialog(context) {

    interface ConfirmListener {

        fun onConfirm()

        fun onCancel()

    }

    init {

        setCancelable(false)

        setCanceledOnTouchOutside(false)

        val dialogBinding = DialogConfirmBinding.inflate(layoutInflater)

        val view = dialogBinding.root

        setView(view)

        try {

            window!!.setLayout(

                WindowManager.LayoutParams.MATCH_PARENT,

                WindowManager.LayoutParams.MATCH_PARENT

            )

            window!!.setBackgroundDrawable(

                ColorDrawable(Color.TRANSPARENT)

            )

        } catch (exception: Exception) {

            exception.printStackTrace()

        }

        try {

            // Casting the context to Activity throws when it is any other kind of context; the
            // catch below prints the error and the dialog is still built.
            val inputMethodManager: InputMethodManager =

                (context as Activity).getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            // When nothing has focus, a new unattached View supplies the window token instead.
            inputMethodManager.hideSoftInputFromWindow(

                (context.getCurrentFocus()

                    ?: View(context))

                        .getWindowToken(), 0

            )

        } catch (e: Exception) {

            e.printStackTrace()

        }

        // Each handler calls the listener before dismiss, so the callback runs while the dialog is
        // still showing.
        dialogBinding.btnConfirm.setOnClickListener { v: View ->

            onClickListener.onConfirm()

            dismiss()

        }

        dialogBinding.btnCancel.setOnClickListener { v: View? ->

            onClickListener.onCancel()

            dismiss()

        }

    }

}
