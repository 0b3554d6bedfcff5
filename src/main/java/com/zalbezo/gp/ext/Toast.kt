/*
 * Shows short toasts from text or from a string resource; the top-level form just calls the text
 * extension.
 */
package com.zalbezo.gp.ext

import android.content.Context
import android.widget.Toast

fun Context.toastShort(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.toastShort(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

fun toastShort(context: Context, text: String) = context.toastShort(text)
