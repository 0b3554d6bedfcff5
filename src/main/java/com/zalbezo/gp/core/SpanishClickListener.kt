/*
 * Handles a tap on the Spanish button, with the same debounce as the English button. It highlights
 * Spanish, then saves "es-MX" and closes the dialog when the country value contains "es".
 * Otherwise it hands off to showConfirm, using the English-to-Spanish message when that value
 * contains "en".
 */
package com.zalbezo.gp.core

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.getLastClickTime
import com.zalbezo.gp.utils.setLastClickTime

class SpanishClickListener(
    private val clickView: View,
    private val intervalMs: Long,
    private val dialog: LanguageDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = clickView.getLastClickTime()
        // Ignore repeated clicks within the interval
        if (currentTime - lastClickTime > intervalMs || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            // The highlight changes before any confirmation, so it stays even if the user cancels;
            // cancelling in showConfirm dismisses the whole language dialog without saving.
            dialog.mSelectEsTv.setBackgroundResource(R.drawable.bg_lang_pre_btn)
            dialog.mSelectEsTv.setTextColor(Color.WHITE)
            dialog.mSelectEnTv.setBackgroundResource(R.drawable.bg_land_btn)
            dialog.mSelectEnTv.setTextColor(Color.BLACK)
            val country = LanContextWrapper.getCountry(dialog.mActivity)
            if (country.contains("es")) {
                SpUtils.putSpValue(dialog.mActivity, "lang", "es-MX")
                dialog.mLangListener.onSuccess()
                dialog.mDialog.dismiss()
            } else {
                if (country.contains("en")) {
                    dialog.showConfirm(dialog.mActivity.getString(R.string.lang_en_to_es), "es-MX")
                    return
                }
                dialog.showConfirm(dialog.mActivity.getString(R.string.lang_to_es), "es-MX")
            }
        }
    }
}
