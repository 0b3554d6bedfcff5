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
     * Written inside the double-checked lock and read outside it; volatile stops other threads
     * from seeing a partly built instance.
     */
    public static volatile EyouSDK instance;
    /**
     * Replaced on every sdkInitialize call. The methods below that take no Activity act on the
     * most recently passed one, and it is null until the first call.
     */
    public static Activity mActivity;
    /**
     * Stores the activity even when the instance already exists, but only the first call runs the
     * constructor and its init.
     */
    public static EyouSDK sdkInitialize(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(mActivity);
                }
            }
        }
        return instance;
    }

    /**
     * If sdkInitialize never ran, this builds the instance with a null mActivity.
     */
    public static EyouSDK getInstance() {
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    // The nested lock is on the same class and Java monitors are reentrant, so
                    // this cannot deadlock.
                    sdkInitialize(mActivity);
                }
            }
        }

        return instance;
    }


    /**
     * The constructor is public and calls init every time, so building a second EyouSDK directly
     * runs init again.
     */
    public EyouSDK(Activity activity) {
        EyouSdk.Companion.getInstance(activity).init(activity);

    }

    /**
     * Login, tracking, price queries and pre-pay are not throttled, so every call is forwarded.
     */
    public void login(Activity activity, OnLoginListener l) {

        EyouSdk.Companion.getInstance(activity).login(activity, l);
    }

    public void setAutoLoginStauts(Activity activity, boolean status) {
        if (status) {
            SpUtils.INSTANCE.putSpValue(activity, "isChangeAccount", "0");
        } else {
            EyouSdk.Companion.getInstance(activity).changeAccount(activity);
        }
    }

    public void initEyouServiceInfo(Activity activity, String pkName, String appkey, String userId, OnActiveInfoListener listener) {


        EyouSdk.Companion.getInstance(activity).initServiceInfo(activity, pkName, appkey, userId, listener);
    }

    public void goGooglePlay(Activity activity, String channelId) {
        // A call rejected by this guard returns silently, and this class gives no callback for it.
        // The same holds for every guarded method below.
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).evaluate(activity,channelId);

    }

    public void openCustomerService(String userId, String userName,String serverId) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }
        // The EyouSdk instance is looked up with the stored activity, not a parameter, so this
        // needs a prior sdkInitialize.
        EyouSdk.Companion.getInstance(mActivity).openCustomer(mActivity, userId, userName,serverId);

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

        // The lookup uses mActivity, while the passed context is what the share receives.
        EyouSdk.Companion.getInstance(mActivity).shareImage(context, path);
    }

    public void track(Activity activity, String event, String adid, String prince, String af_quantity, String country) {
        EyouSdk.Companion.getInstance(activity).trackEvent(activity, event, adid, prince, af_quantity, country);
    }


    /**
     * Like isCurrency, this looks up through mActivity and only forwards the given context.
     */
    public String ContinentId(Context c) {

        return EyouSdk.Companion.getInstance(mActivity).getContinentId(c);
    }

    public String isCurrency(Context c) {

        return EyouSdk.Companion.getInstance(mActivity).getCurrency(c);
    }


    public void startForGift(Activity activity, String packageId,String providerJson,String requesterJson,String appSecret) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).openFbActivity(activity, packageId,providerJson,requesterJson, appSecret);

    }

    public void requestPermission(final String[] mPermissionArray, OnPermissionListener listener) {


        EyouSdk.Companion.getInstance(mActivity).showPermission(mActivity, mPermissionArray, listener);

    }

    public void morePay(Activity activity, String productId, String serverId, String roleId, String amount) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).openMorePay(activity, productId, serverId, roleId, amount);
    }


    public void cashback(Activity activity, String action, String orderId, String amount, String sid, String roleid, String platform) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).cashBack(activity, action, orderId, amount, sid, roleid, platform);
    }

    /**
     * The lifecycle hooks act on mActivity, so sdkInitialize must have received the activity whose
     * lifecycle is being reported.
     */
    public void onResume() {
        EyouSdk.Companion.getInstance(mActivity).onResume(mActivity);
    }



    public void setOnGooglePayListener(OnGooglePayListener onV3PayListener) {
        EyouSdk.Companion.getInstance(mActivity).setGooglePayListener(mActivity, onV3PayListener);
    }

    public void onPause() {
    }

    public void openBbs(Activity activity,String packageid,String bsse,String gameName) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

         EyouSdk.Companion.getInstance(activity).showBbs(activity, packageid, bsse, gameName);
    }

    public void openBbsV2(Activity activity, String packageid, String bsse, String gameName){
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).showBbsAsync(activity, packageid, bsse, gameName);
    }

    public void showOfflineActivity(Activity activity, String packageid, String bsse, String gameName){
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).showOfflineActivity(activity, packageid, bsse, gameName);
    }



    public void deleteAccount(Activity activity, String openid) {
        if (ButtonUtil.isFastDoubleClick()) { // 防止短时间多次点击
            return;
        }

        EyouSdk.Companion.getInstance(activity).deleteAccount(activity, openid);
    }

    public void querySkuDetailsAsync(Activity activity, String productId, OnSkuDetailsListener listener) {
        EyouSdk.Companion.getInstance(activity).querySinglePrice(activity, productId, listener);
    }

    public void queryMoreSkuDetailsAsync(Activity activity,ArrayList<String> productIdList, String currencyCode, OnMoreSkuDetailsListener listener) {

        ((EyouSdk) EyouSdk.Companion.getInstance(activity)).queryMorePriceWithCurrency(activity, productIdList,currencyCode, listener);
    }

    public void queryMoreSkuDetailsAsync(Activity activity, ArrayList<String> productIdList, OnMoreSkuDetailsListener listener) {

        ((EyouSdk) EyouSdk.Companion.getInstance(activity)).queryMorePrice(activity, productIdList, listener);
    }


    public void eyouPrePay(Activity activity, PayParam payParam) {
        EyouSdk.Companion.getInstance(activity).googlePreOrder(activity, payParam);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        EyouSdk.Companion.getInstance(mActivity).onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onDestroy() {

        EyouSdk.Companion.getInstance(mActivity).onDestroy(mActivity);
    }
}
