/*
 * Serves as the single entry point a host game calls into this SDK. Nearly every method logs its
 * arguments and hands off to a manager singleton, a dialog or an activity, with results coming
 * back through the listener the caller passes. Shared preference flags written through SpUtils
 * carry state between calls: init resets them, changeAccount sets isChangeAccount, googlePay sets
 * isGoogleBilling, and init and showBbs read isShowFloat and isShowBBS. init is the call that sets
 * up Facebook, Google sign-in, tracking, the billing client and startup work. onResume,
 * onActivityResult and onDestroy are meant to be forwarded from the host activity's matching
 * lifecycle callbacks.
 */
package com.zalbezo.gp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.account.ui.DeleteAccountDialog
import com.zalbezo.gp.active.ActiveInfoManager
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.bbs.ui.BbsDialog
import com.zalbezo.gp.cashdialog.CashDialog
import com.zalbezo.gp.customer.CustomerManager
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.fbactivity.ui.FbActivityDialog
import com.zalbezo.gp.floatview.FloatViewManager
import com.zalbezo.gp.freepurchase.FreePurchaseManager
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.listener.OnActiveInfoListener
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener
import com.zalbezo.gp.listener.OnPayDialogListener
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.listener.OnSkuDetailsListener
import com.zalbezo.gp.login.ui.dialog.LoginDialog
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.cancelScope
import com.zalbezo.gp.offline.ui.OfflineActivityDialog
import com.zalbezo.gp.pay.GooglePayManager
import com.zalbezo.gp.permission.PermissionManager
import com.zalbezo.gp.splash.ui.SplashView
import com.zalbezo.gp.startup.StartupManager
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.MarketTools
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.SystemUtils
import java.io.File

/**
 * The constructor is private, so callers can only reach the instance through the companion.
 */
class EyouSdk private constructor(activity: Activity) {

    /**
     * The companion inherits SingletonHolder and receives the private constructor as a reference,
     * so it builds the single shared instance from an Activity.
     */
    companion object : SingletonHolder<EyouSdk, Activity>(::EyouSdk)

    /**
     * Besides starting the services, this resets four preference flags on every call:
     * isChangeAccount to "0", istour to "0", eyou_is_bound to "1" and isFloatRemove to "0". Any
     * value left from an earlier session or account switch is therefore overwritten.
     */
    fun init(activity: Activity) {
        with(activity) {
            LogUtil.d("EYOU_6.1.1.4_SDK Init")
            FacebookManager.initFacebook(this)
            FacebookManager.hashKey(this)
            // The id comes from a string resource bundled with the SDK, so changing it means
            // editing that resource, not code.
            GoogleServiceManager.init(this, getString(R.string.zalbezo_id))
            // The currency code read here is the same resource that googlePay later passes to
            // payPreTrack.
            LaunchMonitor.getInstance(this).init(getString(R.string.currency_code))
            GooglePayManager.getInstance(this).initBillingClient()
            StartupManager.getInstance(this).init()
            SpUtils.putSpValue(this, "isChangeAccount", "0")
            SpUtils.putSpValue(this, "istour", "0")
            SpUtils.putSpValue(this, "eyou_is_bound", "1")
            SpUtils.putSpValue(this, "isFloatRemove", "0")
            // The floating view is only touched while the activity is not finishing. It is shown
            // only if isShowFloat holds exactly "1"; when the key is absent the default "0" keeps
            // it hidden.
            if (!isFinishing) {
                if (SpUtils.getSpValue(this@with, "isShowFloat", "0") == "1") {
                    // removeFloat runs before showFloat, so a float that is already attached is
                    // replaced rather than added a second time.
                    FloatViewManager.getInstance(this).removeFloat()
                    FloatViewManager.getInstance(this).showFloat()
                }
            }
        }
    }

    /**
     * The login outcome reaches the caller only through onLoginListener, which is handed to the
     * dialog.
     */
    fun login(activity: Activity, onLoginListener: OnLoginListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK Login")
        LoginDialog(activity, onLoginListener)
    }

    /**
     * The three ids are only logged here and then passed unchanged to ActiveInfoManager. The
     * result is delivered to onActiveListener.
     */
    fun initServiceInfo(activity: Activity, serverId: String, roleId: String,
                        sdkUid: String, onActiveListener: OnActiveInfoListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK InitServiceInfo")
        LogUtil.d("serverId:$serverId")
        LogUtil.d("roleId:$roleId")
        LogUtil.d("sdkUid:$sdkUid")
        ActiveInfoManager.getInstance(activity).requestActiveInfo(serverId, roleId, sdkUid, onActiveListener)
    }

    /**
     * Uses the same four extra keys (roleId, serverId, sdkUid, cText) as the web branch of
     * googlePay, so MorePayActivity gets the same data from either path.
     */
    fun openMorePay(activity: Activity, serverId: String, roleId: String, sdkUid: String, cText: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK More Pay")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid,cText$cText")
        Intent(activity, MorePayActivity::class.java).run {
            putExtra("roleId", roleId)
            putExtra("serverId", serverId)
            putExtra("sdkUid", sdkUid)
            putExtra("cText", cText)
            activity.startActivity(this)
        }
    }

    fun openCustomer(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Open CUSTOMER")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        CustomerManager.getInstance(activity).openCustomer(serverId, roleId, sdkUid)
    }

    /**
     * Being infix, this can be written as `sdk changeAccount activity`. It signs out of Google and
     * Facebook and removes the float. It then marks isChangeAccount as "1", and the next init
     * resets it to "0".
     */
    infix fun changeAccount(activity: Activity) {
        LogUtil.d("EYOU_6.1.1.4_SDK Change Account")
        GoogleServiceManager.signOut()
        FacebookManager.facebookLogout()
        FloatViewManager.getInstance(activity).removeFloat()
        SpUtils.putSpValue(activity, "isChangeAccount", "1")
    }

    /**
     * If the path does not exist, a toast is shown and no intent is sent.
     */
    fun shareImage(context: Context, picFile: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Share Image")
        val file = File(picFile)
        if (!file.exists()) {
            context.toastShort("file not exists")
            return
        }
        Intent().run {
            action = Intent.ACTION_SEND
            type = "image/*"
            try {
                val applicationInfo = context.applicationInfo
                // From Android N on, the image is shared through a MediaStore content Uri instead of a file Uri
                val uri = if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // insertImage copies the file into the device's image store under the title
                    // "pangu" and returns a content Uri string. Any exception while inserting or
                    // parsing is caught below, which shows a toast and abandons the share.
                    Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, "pangu", null))
                } else {
                    // The file Uri is used unless both the app's targetSdkVersion and the device
                    // are at N or above. For example, an app targeting 28 on an API 23 device
                    // takes this branch.
                    Uri.fromFile(File(picFile))
                }
                putExtra(Intent.EXTRA_STREAM, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                context.toastShort("share image failed")
                return
            }

            // NEW_TASK is required because context may not be an Activity, and starting an
            // activity from a non-Activity context needs this flag.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(this)
        }
    }

    fun evaluate(activity: Activity, packageName: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Eva")
        LogUtil.d("packageName:$packageName")
        // Opens the store page for packageName through the app whose package is
        // "com.android.vending".
        MarketTools.startMarket(activity, packageName, "com.android.vending")
    }

    fun showPermission(activity: Activity, permissions: Array<String>, onPermissionListener: OnPermissionListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK Show Permission")
        PermissionManager.requestPermissions(activity, permissions, onPermissionListener)
    }

    /**
     * The SKU details arrive later through onMoreSkuDetailsListener, not as a return value.
     */
    fun queryMorePrice(activity: Activity, skuList: ArrayList<String>, onMoreSkuDetailsListener: OnMoreSkuDetailsListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK Google Query More Price")
        GooglePayManager.getInstance(activity).querySkuDetails(skuList, onMoreSkuDetailsListener)
    }

    fun querySinglePrice(activity: Activity, sku: String, onSkuDetailsListener: OnSkuDetailsListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK Google Query Single Price")
        GooglePayManager.getInstance(activity).querySkuPrice(sku, onSkuDetailsListener)
    }

    /**
     * Same as queryMorePrice, except currencyCode is also passed to GooglePayManager.
     */
    fun queryMorePriceWithCurrency(activity: Activity, skuList: ArrayList<String>, currencyCode: String, onMoreSkuDetailsListener: OnMoreSkuDetailsListener) {
        LogUtil.d("EYOU_6.1.1.4_SDK Google Query More Price")
        GooglePayManager.getInstance(activity).querySkuDetailsWithCurrency(skuList, currencyCode, onMoreSkuDetailsListener)
    }

    /**
     * Order of steps: log every field, validate with checkParam (on failure, toast and return
     * before any tracking), call payPreTrack, then choose the payment path.
     */
    fun googlePay(activity: Activity, payParam: PayParam) {
        LogUtil.d("EYOU_6.1.1.4_SDK Google Pay")
        LogUtil.d("PayParam serverId:${payParam.serverId}")
        LogUtil.d("PayParam roleId:${payParam.roleid}")
        LogUtil.d("PayParam sdkUid:${payParam.sdkuid}")
        LogUtil.d("PayParam product:${payParam.product}")
        LogUtil.d("PayParam amount:${payParam.amount}")
        LogUtil.d("PayParam googleSku:${payParam.googleSku}")
        LogUtil.d("PayParam cpNotifyUrl:${payParam.cpNotifyUrl}")
        LogUtil.d("PayParam cText:${payParam.ctext}")
        if (!payParam.checkParam()) {
            activity.toastShort("payParam is null")
            return
        }
        LaunchMonitor.getInstance(activity).payPreTrack(activity.getString(R.string.currency_code), payParam.amount)
        // If the stored "eyoupay" value equals "eweb", the web pay screen opens. Any other value
        // takes the Google Play path. Only the role, server, uid and cText are sent to the web
        // screen; product, amount and sku are not passed there.
        if (SystemUtils.getDataInfo(activity, "eyoupay") == "eweb") {
            LogUtil.d("payType:morePay")
            Intent(activity, MorePayActivity::class.java).run {
                putExtra("roleId", payParam.roleid)
                putExtra("serverId", payParam.serverId)
                putExtra("sdkUid", payParam.sdkuid)
                putExtra("cText", payParam.ctext)
                activity.startActivity(this)
            }
        } else {
            LogUtil.d("payType:GooglePay")
            // isGoogleBilling is reset to "0" before each Google purchase starts.
            SpUtils.putSpValue(activity, "isGoogleBilling", "0")
            LogUtil.d("IS_GOOGLE_BILLING:0")
            // The purchase is started on the UI thread, so callers may call googlePay from any
            // thread. The close callback given here does nothing.
            activity.runOnUiThread {
                GooglePayManager.getInstance(activity).pay(payParam, object : OnPayDialogListener {
                    override fun onclose() {
                    }
                })
            }
        }
    }

    /**
     * Runs the same logging and checkParam validation as googlePay, but records no payPreTrack and
     * hands off straight to prePay.
     */
    fun googlePreOrder(activity: Activity, payParam: PayParam) {
        LogUtil.d("EYOU_6.1.1.4_SDK Google Pre Order")
        LogUtil.d("PayParam serverId:${payParam.serverId}")
        LogUtil.d("PayParam roleId:${payParam.roleid}")
        LogUtil.d("PayParam sdkUid:${payParam.sdkuid}")
        LogUtil.d("PayParam product:${payParam.product}")
        LogUtil.d("PayParam amount:${payParam.amount}")
        LogUtil.d("PayParam googleSku:${payParam.googleSku}")
        LogUtil.d("PayParam cpNotifyUrl:${payParam.cpNotifyUrl}")
        LogUtil.d("PayParam cText:${payParam.ctext}")
        if (!payParam.checkParam()) {
            activity.toastShort("payParam is null")
            return
        }
        GooglePayManager.getInstance(activity).prePay(payParam)
    }

    /**
     * Uses the same validation as googlePay, then hands off to FreePurchaseManager instead of
     * billing.
     */
    fun freePurchase(activity: Activity, payParam: PayParam) {
        LogUtil.d("EYOU_6.1.1.4_SDK Free Purchase")
        LogUtil.d("PayParam serverId:${payParam.serverId}")
        LogUtil.d("PayParam roleId:${payParam.roleid}")
        LogUtil.d("PayParam sdkUid:${payParam.sdkuid}")
        LogUtil.d("PayParam product:${payParam.product}")
        LogUtil.d("PayParam amount:${payParam.amount}")
        LogUtil.d("PayParam googleSku:${payParam.googleSku}")
        LogUtil.d("PayParam cpNotifyUrl:${payParam.cpNotifyUrl}")
        LogUtil.d("PayParam cText:${payParam.ctext}")
        if (!payParam.checkParam()) {
            activity.toastShort("payParam is null")
            return
        }
        FreePurchaseManager.getInstance(activity).freePurchase(payParam)
    }

    /**
     * Only forwards the listener to GooglePayManager. Nothing here stores it on this object.
     */
    fun setGooglePayListener(activity: Activity, onGooglePayListener: OnGooglePayListener) {
        GooglePayManager.getInstance(activity).setGooglePayListener(onGooglePayListener)
    }

    /**
     * All five strings are passed unchanged to LaunchMonitor.track.
     */
    fun trackEvent(activity: Activity, serverId: String, roleId: String, sdkUid: String, level: String, event: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Track")
        LaunchMonitor.getInstance(activity).track(serverId, roleId, sdkUid, level, event)
    }

    /**
     * The dialog is built on the calling thread, unlike showBbs and showOfflineActivity, which
     * post theirs to the UI thread. This method should therefore be called from the UI thread.
     */
    fun openFbActivity(activity: Activity, serverId: String, roleId: String, sdkUid: String, cText: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK FBActivity")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid,cText$cText")
        FbActivityDialog(activity, serverId, roleId, sdkUid, cText)
    }

    /**
     * Like openFbActivity, this builds the dialog directly on the calling thread. Of the
     * arguments, only serverId, roleId, sdkUid, serverName, roleName and level are logged, and all
     * seven are passed through.
     */
    fun cashBack(activity: Activity, serverId: String, serverName: String, roleId: String, roleName: String, sdkUid: String, level: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK CashBack")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid,serverName${serverName},roleName${roleName},level$level")
        CashDialog(activity, serverId, serverName, roleId, roleName, sdkUid, level)
    }

    /**
     * Infix like changeAccount. It cancels work tied to the network cancelScope, then disconnects
     * the billing service that init set up.
     */
    infix fun onDestroy(activity: Activity) {
        LogUtil.d("EYOU_6.1.1.4_SDK onDestroy")
        cancelScope()
        GooglePayManager.getInstance(activity).disconnectBillService()
    }

    /**
     * Returns the stored localCurrency string. If nothing was stored, it returns "0".
     */
    fun getCurrency(context: Context): String {
        val currency = SpUtils.getSpValue(context, "localCurrency", "0")
        LogUtil.d("currency:$currency")
        return currency
    }

    /**
     * Returns the stored continentId. If nothing was stored, it returns "1".
     */
    fun getContinentId(context: Context): String {
        val continentId = SpUtils.getSpValue(context, "continentId", "1")
        LogUtil.d("ContinentId:$continentId")
        return continentId
    }

    /**
     * Shows the board only when isShowBBS is exactly "1"; any other value, including the default,
     * gives a toast instead. The ids are only logged and are not passed to BbsDialog.
     */
    fun showBbs(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Show Bbs")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        val isShowBbs = SpUtils.getSpValue(activity, "isShowBBS", "0")
        LogUtil.d("isShowBBS:$isShowBbs")
        if (isShowBbs == "1") {
            activity.runOnUiThread {
                BbsDialog(activity)
            }

        } else {
            activity.toastShort(R.string.no_bbs_text)
        }
    }

    /**
     * Opens the board on the UI thread without checking isShowBBS, so it shows even when showBbs
     * would only toast.
     */
    fun showBbsAsync(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Show Bbs")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        activity.runOnUiThread {
            BbsDialog(activity)
        }
    }

    /**
     * Posts to the UI thread, so this can be called from any thread. The three ids are passed on
     * to the dialog.
     */
    fun showOfflineActivity(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Offline Activity")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        activity.runOnUiThread {
            OfflineActivityDialog(activity, serverId, roleId, sdkUid)
        }
    }

    /**
     * Account deletion goes entirely through the dialog, which receives only sdkUid.
     */
    fun deleteAccount(activity: Activity, sdkUid: String) {
        LogUtil.d("EYOU_6.1.1.4_SDK Delete Account")
        LogUtil.d("sdkUid:$sdkUid")
        DeleteAccountDialog(activity, sdkUid)
    }

    /**
     * Dismisses the splash view every time the host activity resumes.
     */
    fun onResume(activity: Activity) {
        LogUtil.d("EYOU_6.1.1.4_SDK onResume")
        SplashView.dismiss(activity)
    }

    /**
     * Every result is forwarded unfiltered to both the Facebook and the Google sign-in handlers.
     * activity itself is only used for nothing beyond the log.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d("EYOU_6.1.1.4_SDK onActivityResult")
        FacebookManager.onActivityResult(requestCode, resultCode, data)
        GoogleServiceManager.onActivityResult(requestCode, resultCode, data)
    }
}
