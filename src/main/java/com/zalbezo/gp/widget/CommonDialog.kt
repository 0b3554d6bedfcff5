/*
 * Wraps AlertDialog.Builder. The button setters pass straight through, while the message and its
 * color are held until create joins them into one colored span, so they can be set in any order.
 */
package com.zalbezo.gp.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** A message with up to two buttons; each button calls its listener and closes the dialog. */
class CommonDialog {
    class Builder(activity: Activity) {
        /**
         * Not cancelable, so Back and outside taps leave the dialog open and only a button closes
         * it.
         */
        private val builder = AlertDialog.Builder(activity).setCancelable(false)
        private var message = ""
        private var messageColor = Color.BLACK

        fun setMessage(message: String) = apply { this.message = message }

        fun setMessageColor(color: Int) = apply { messageColor = color }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { builder.setNegativeButton(text, listener) }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) =
            apply { builder.setPositiveButton(text, listener) }

        fun create(): AlertDialog {
            val text = SpannableString(message)
            // The span runs from 0 to the message's length, coloring every character.
            text.setSpan(ForegroundColorSpan(messageColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder.setMessage(text).create()
        }
    }
}
