/*
 * Builds and immediately shows a full-screen, non-cancelable language picker with English and
 * Spanish buttons. The init block runs setup, key handling and click binding in that order; setup
 * must come first because it assigns the lateinit TextViews that the click listeners use. The two
 * listeners restyle those public fields and either finish directly or call showConfirm, which can
 * store the chosen tag under "lang", call onSuccess and dismiss.
 */
package com.zalbezo.gp.core

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.listener.OnLangListener
import com.zalbezo.gp.support.keys.BackKeyGuard
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.CommonDialog

class LanguageDialog(activity: Activity, onLangListener: OnLangListener) {
    val mActivity: Activity = activity
    val mLangListener: OnLangListener = onLangListener
    val mDialog: Dialog = Dialog(mActivity, R.style.CommonDialogStyle)
    val mBackKeyGuard = BackKeyGuard(mActivity)
    lateinit var mSelectEnTv: TextView
    lateinit var mSelectEsTv: TextView

    init {
        setupDialog()
        setKeyListener()
        bindClickListeners()
    }

    private fun setupDialog() {
        mDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        mDialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // requestWindowFeature has to run before setContentView below, since Android rejects
        // window features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutParams = mDialog.window!!.attributes
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        mDialog.window!!.attributes = layoutParams
        // API 19 and up get sticky immersive mode, where swiped-in system bars reappear only
        // briefly; older versions fall back to low-profile.
        val uiFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        mDialog.window!!.decorView.systemUiVisibility = uiFlags
        mDialog.setContentView(R.layout.dialog_lang_start)
        // Back cannot cancel the dialog; in this code it closes only through a language choice or
        // showConfirm.
        mDialog.setCancelable(false)
        mSelectEnTv = mDialog.findViewById(R.id.tv_lang_en_select)
        mSelectEsTv = mDialog.findViewById(R.id.tv_lang_es_select)

        // Highlight the button of the current language
        if (LanContextWrapper.getCountry(mActivity) == "es") {
            mSelectEsTv.setBackgroundResource(R.drawable.bg_lang_pre_btn)
            mSelectEsTv.setTextColor(Color.WHITE)
            mSelectEnTv.setBackgroundResource(R.drawable.bg_land_btn)
            mSelectEnTv.setTextColor(Color.BLACK)
        } else {
            mSelectEnTv.setBackgroundResource(R.drawable.bg_lang_pre_btn)
            mSelectEnTv.setTextColor(Color.WHITE)
            mSelectEsTv.setBackgroundResource(R.drawable.bg_land_btn)
            mSelectEsTv.setTextColor(Color.BLACK)
        }
        mDialog.show()
    }

    private fun setKeyListener() {
        mDialog.setOnKeyListener { _: DialogInterface, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0 && event.action == KeyEvent.ACTION_UP) {
                mBackKeyGuard.onBackPressed()
            }
            false
        }
    }

    private fun bindClickListeners() {
        // Both buttons use an 800 ms debounce, and each listener checks the last-click time of its
        // own view.
        mSelectEnTv.setOnClickListener(
            EnglishClickListener(
                mSelectEnTv, 800, this
            )
        )
        mSelectEsTv.setOnClickListener(
            SpanishClickListener(
                mSelectEsTv, 800, this
            )
        )
    }

    /**
     * Positive saves lang, reports success and dismisses the picker; negative dismisses the picker
     * without saving or calling the listener.
     */
    fun showConfirm(msg: String, lang: String) {
        val confirm: CommonDialog.Builder =
            CommonDialog.Builder(mActivity).setMessage(msg).setMessageColor(Color.BLACK)
                .setNegativeButton(
                    mActivity.getString(R.string.cancel_text)
                ) { _: DialogInterface?, _: Int ->
                    mDialog.dismiss()
                }.setPositiveButton(
                    mActivity.getString(R.string.confirm_text)
                ) { _: DialogInterface?, _: Int ->
                    SpUtils.putSpValue(mActivity, "lang", lang)
                    mLangListener.onSuccess()
                    mDialog.dismiss()
                }
        confirm.create().show()
    }
}
