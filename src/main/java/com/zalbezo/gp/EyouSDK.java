/*
 * Gives the app a single Java entry point to the SDK: each public method hands its arguments to
 * the EyouSdk object returned by EyouSdk.Companion.getInstance and adds almost no logic of its
 * own. sdkInitialize has to run first, because it stores the activity in the static mActivity.
 * Many methods (lifecycle hooks, customer service, permissions, currency lookups) use that stored
 * activity instead of taking one as a parameter. User-triggered actions ask
 * ButtonUtil.isFastDoubleClick first and return quietly on a rapid repeat, so no listener fires
 * for a dropped call. Price queries, tracking, pre-order and lifecycle forwarding skip that check.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalbezo.gp.listener.OnActiveInfoListener;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.listener.OnSkuDetailsListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.utils.ButtonUtil;
import com.zalbezo.gp.utils.SpUtils;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 对外访问类
 * </pre>
 */
public class EyouSDK {


    /**
     * The shared facade, declared volatile so that the double-checked locking in sdkInitialize and
     * getInstance sees a fully built object.
     */
    public static volatile EyouSDK instance;
    /**
     * Holds the activity from the most recent sdkInitialize call; it is replaced on every call,
     * even after the instance exists, and every method below without an Activity parameter relies
     * on it.
     */
    public static Activity mActivity;
    public static EyouSDK sdkInitialize(Activity activity) {
        mActivity = activity;
        // Only the first call builds the facade and so runs the SDK init; later calls just refresh
        // mActivity and return the same object.
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(mActivity);
                }
            }
        }
        return instance;
    }

    public static EyouSDK getInstance() {
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    // Falls back to whatever activity was last stored, so a call made before any
                    // sdkInitialize passes a null activity on.
                    sdkInitialize(mActivity);
                }
            }
        }

        return instance;
    }


    public EyouSDK(Activity activity) {
        // Initialization happens in the constructor, so each new EyouSDK, including one built
        // directly rather than through sdkInitialize, runs the SDK init again.
        EyouSdk.Companion.getInstance(activity).init(activity);

    }

    public void login(Activity activity, OnLoginListener l) {

        EyouSdk.Companion.getInstance(activity).login(activity, l);
    }

    public void setAutoLoginStauts(Activity activity, boolean status) {
        // True writes "0" under the isChangeAccount preference key and makes no SDK call; false
        // leaves preferences alone here and asks the SDK to switch account instead.
        if (status) {
            SpUtils.INSTANCE.putSpValue(activity, "isChangeAccount", "0");
        } else {
            EyouSdk.Companion.getInstance(activity).changeAccount(activity);
        }
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String sdkUid, OnActiveInfoListener listener) {


        EyouSdk.Companion.getInstance(activity).initServiceInfo(activity, serverId, roleId, sdkUid, listener);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).evaluate(activity,packageName);

    }

    public void openCustomerService(String serverId, String roleId,String sdkUid) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }
        // The caller passes no activity, so this opens customer service on the stored mActivity.
        EyouSdk.Companion.getInstance(mActivity).openCustomer(mActivity, serverId, roleId,sdkUid);

    }




    public void eyouPay(Activity activity, PayParam param) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }
        EyouSdk.Companion.getInstance(activity).googlePay(activity, param);

    }

    public void freePurchase(Activity activity, PayParam param) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }
        EyouSdk.Companion.getInstance(activity).freePurchase(activity, param);
    }


    public void shareImage(Context context, String path) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        // The given context goes to shareImage, but the SDK instance itself is looked up with
        // mActivity.
        EyouSdk.Companion.getInstance(mActivity).shareImage(context, path);
    }

    public void track(Activity activity, String serverId, String roleId, String sdkUid, String level, String event) {
        EyouSdk.Companion.getInstance(activity).trackEvent(activity, serverId, roleId, sdkUid, level, event);
    }


    public String ContinentId(Context c) {

        // Both this lookup and isCurrency pass the caller's context to the SDK, but fetch the SDK
        // instance through mActivity.
        return EyouSdk.Companion.getInstance(mActivity).getContinentId(c);
    }

    public String isCurrency(Context c) {

        return EyouSdk.Companion.getInstance(mActivity).getCurrency(c);
    }


    public void startForGift(Activity activity, String serverId,String roleId,String sdkUid,String cText) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).openFbActivity(activity, serverId,roleId,sdkUid, cText);

    }

    public void requestPermission(final String[] permissions, OnPermissionListener listener) {


        // Requests whatever permissions the caller lists, against mActivity; EyouPermission, by
        // contrast, checks only a fixed pair of storage permissions.
        EyouSdk.Companion.getInstance(mActivity).showPermission(mActivity, permissions, listener);

    }

    public void morePay(Activity activity, String serverId, String roleId, String sdkUid, String cText) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).openMorePay(activity, serverId, roleId, sdkUid, cText);
    }


    public void cashback(Activity activity, String serverId, String serverName, String roleId, String roleName, String sdkUid, String level) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).cashBack(activity, serverId, serverName, roleId, roleName, sdkUid, level);
    }

    public void onResume() {
        // onResume, onActivityResult and onDestroy act on the stored mActivity, not on whichever
        // activity calls them, and pass their arguments through unchanged.
        EyouSdk.Companion.getInstance(mActivity).onResume(mActivity);
    }



    public void setOnGooglePayListener(OnGooglePayListener onGooglePayListener) {
        // Registers the payment callback on the SDK through mActivity.
        EyouSdk.Companion.getInstance(mActivity).setGooglePayListener(mActivity, onGooglePayListener);
    }

    public void onPause() {
    }

    public void openBbs(Activity activity,String serverId,String roleId,String sdkUid) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

         EyouSdk.Companion.getInstance(activity).showBbs(activity, serverId, roleId, sdkUid);
    }

    public void openBbsV2(Activity activity, String serverId, String roleId, String sdkUid){
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).showBbsAsync(activity, serverId, roleId, sdkUid);
    }

    public void showOfflineActivity(Activity activity, String serverId, String roleId, String sdkUid){
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).showOfflineActivity(activity, serverId, roleId, sdkUid);
    }



    public void deleteAccount(Activity activity, String sdkUid) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).deleteAccount(activity, sdkUid);
    }

    public void querySkuDetailsAsync(Activity activity, String productId, OnSkuDetailsListener listener) {
        // Looks up the price of a single product; this method has no rapid-repeat check, so every
        // call reaches the SDK.
        EyouSdk.Companion.getInstance(activity).querySinglePrice(activity, productId, listener);
    }

    public void queryMoreSkuDetailsAsync(Activity activity,ArrayList<String> productIdList, String currencyCode, OnMoreSkuDetailsListener listener) {

        // This overload passes currencyCode on to queryMorePriceWithCurrency; the overload below
        // omits it and calls queryMorePrice.
        EyouSdk.Companion.getInstance(activity).queryMorePriceWithCurrency(activity, productIdList,currencyCode, listener);
    }

    public void queryMoreSkuDetailsAsync(Activity activity, ArrayList<String> productIdList, OnMoreSkuDetailsListener listener) {

        EyouSdk.Companion.getInstance(activity).queryMorePrice(activity, productIdList, listener);
    }


    public void eyouPrePay(Activity activity, PayParam payParam) {
        // Unlike eyouPay, the pre-order path has no rapid-repeat check.
        EyouSdk.Companion.getInstance(activity).googlePreOrder(activity, payParam);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        EyouSdk.Companion.getInstance(mActivity).onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onDestroy() {

        EyouSdk.Companion.getInstance(mActivity).onDestroy(mActivity);
    }
}
