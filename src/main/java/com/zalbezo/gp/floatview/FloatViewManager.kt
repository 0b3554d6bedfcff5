/*
 * Adds one TextView to the activity's decor view, at the start edge and centred vertically, so it
 * floats over the whole window; each click constructs a new BbsDialog. showFloat does nothing
 * while a view is shown. removeFloat detaches the view and clears the field, so the next showFloat
 * builds a new one.
 */
package com.zalbezo.gp.floatview

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bbs.ui.BbsDialog
import com.zalbezo.gp.utils.SingletonHolder

/** A small floating button over the game that opens the forum. */
class FloatViewManager private constructor(private val activity: Activity) {

    companion object : SingletonHolder<FloatViewManager, Activity>(::FloatViewManager)

    private var floatView: TextView? = null

    fun showFloat() {
        if (floatView != null) return
        val view = TextView(activity)
        view.setText(R.string.float_text)
        view.setBackgroundColor(activity.getColor(R.color.float_button))
        view.setTextColor(activity.getColor(R.color.dialog_panel))
        // These padding values are in pixels.
        view.setPadding(24, 16, 24, 16)
        view.setOnClickListener { BbsDialog(activity) }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL)
        (activity.window.decorView as ViewGroup).addView(view, params)
        floatView = view
    }

    fun removeFloat() {
        floatView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        floatView = null
    }
}
