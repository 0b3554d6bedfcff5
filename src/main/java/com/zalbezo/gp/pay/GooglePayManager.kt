/*
 * Drives in-app purchases through the Play Billing client for one Activity: it connects the
 * client, looks for owned purchases before paying, hands order data to a PayOrderReporter,
 * launches the billing flow, acknowledges and consumes purchases, and reports the outcome to the
 * game's listeners. The three entry points, pay, prePay and handleGooglePayBack, store order
 * fields on the instance and write an isGoogleRefund flag to persisted storage.
 * purchasesUpdatedListener later reads that flag to choose between reportPurchase and
 * reportPayBack. The manager passes itself as the callback on every reporter call, and its
 * overrides launch billing or consume tokens. initBillingClient must run before any other method
 * because billingClient is lateinit.
 */
package com.zalbezo.gp.pay

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener
import com.zalbezo.gp.listener.OnPayDialogListener
import com.zalbezo.gp.listener.OnSkuDetailsListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.pay.callback.ConsumeCallback
import com.zalbezo.gp.pay.callback.PayCallback
import com.zalbezo.gp.pay.callback.PayResultCallback
import com.zalbezo.gp.pay.callback.SkuQueryCallback
import com.zalbezo.gp.pay.reporter.PayOrderReporter
import com.zalbezo.gp.pay.reporter.PayOrderReporterImpl
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

/**
 * Implements four callback interfaces, so one object both starts requests and receives their
 * results. The constructor is private, so instances come only through the companion.
 */
class GooglePayManager private constructor(private val activity: Activity) : PayCallback, SkuQueryCallback,
    ConsumeCallback, PayResultCallback {

    /**
     * Rebuilt on each initBillingClient call. Every other method reads it, so calling any of them
     * before initBillingClient throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Set by setGooglePayListener and read only in notifyFailure and notifySuccess, whose try
     * blocks catch the lateinit exception if it was never set.
     */
    private lateinit var mOnGooglePayListener: OnGooglePayListener
    /**
     * Set only by pay. handleGooglePayBack calls onclose on it directly, outside any try, so that
     * method needs an earlier pay call on the same instance.
     */
    private lateinit var mOnPayDialogListener: OnPayDialogListener

    private val orderReporter: PayOrderReporter = PayOrderReporterImpl()

    /**
     * Per-order state written by pay, prePay and handleGooglePayBack and read later inside
     * asynchronous callbacks such as requestPurchaseFlow. A new call made before earlier callbacks
     * finish replaces the values those callbacks will see.
     */
    private var coinName: String = ""
    private var product: String = ""
    private var googleSku: String = ""
    private var roleId: String = ""
    private var sdkUid: String = ""
    private var amount: String = ""
    private var cpOrderId: String = ""
    private var serverId: String = ""
    private var gameId: String = ""
    private var cText: String = ""
    private var priceCurrencyCode: String = ""

    /**
     * 是否已消耗消耗订单,1：未消耗，0：已消耗
     */
    private var consumeOff = "0"
    /**
     * Passed as the last argument of reportPay: consumeOn when owned purchases exist but none
     * matches the SKU, consumeOff when there are no owned purchases at all.
     */
    private var consumeOn = "1"

    /**
     * The companion supplies the shared instance from the private constructor, which takes the
     * Activity as its only argument.
     */
    companion object : SingletonHolder<GooglePayManager, Activity>(::GooglePayManager)

    fun setGooglePayListener(onGooglePayListener: OnGooglePayListener) {
        this.mOnGooglePayListener = onGooglePayListener
    }

    /**
     * A newly built client is not connected, so startConnection is called here. Setup finishes
     * asynchronously in BillingConnectionListener, so a pay call made right after this can still
     * find isReady false and stop in its not-ready branch.
     */
    fun initBillingClient(){
        LogUtil.d("GooglePay init")
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
        if (!billingClient.isReady) {
            billingClient.startConnection(BillingConnectionListener())
        }
    }


    /**
     * Checks owned in-app purchases for the requested SKU and hands each match to reportPrePay
     * with its package name and purchase token. It never launches a billing flow. Unlike pay, it
     * validates only the SKU and leaves amount, cpOrderId and product as they were.
     */
    fun prePay(payParam: PayParam){
        if (payParam.ctext == null) cText = ""
        gameId = activity.getString(R.string.zalbezo_id)
        this.roleId = payParam.roleid
        this.sdkUid = payParam.sdkuid
        this.serverId = payParam.serverId
        this.googleSku = payParam.googleSku
        LogUtil.d("GooglePrePay sku: $googleSku")
        LogUtil.d("GooglePrePay gameId: $gameId" +  "roleId:" + roleId  + " sdkUid:" + sdkUid + " serverId:" + serverId)

        //sku为空或为0时不走支付流程
        if (StringUtils.isNullOrEmpty(googleSku) || googleSku == "0"){
            LogUtil.d("sku不能为0或空")
            toastShort(activity,"sku不能为0或空")
            return
        }

        // When the client is not ready this method only logs, while pay and handleGooglePayBack
        // also show a toast.
        if (billingClient.isReady){
            LogUtil.d("GooglePrePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            //标记为正常支付流程，购买回调中走消耗上报
            SpUtils.putSpValue(activity,"isGoogleRefund","0")
            // The owned-purchase query runs only when the feature check returns OK.
            val billingResult: BillingResult = this.billingClient.isFeatureSupported("inAppItemsOnVr")
            if (billingResult.responseCode == BillingResponseCode.OK) {
                this.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                    if (purchases.size > 0){
                        LogUtil.d("queryPurchasesAsync消耗商品数量:${purchases.size}")
                        for (purchase in purchases) {
                            // Only skus[0] is compared, so any further SKUs in a multi-SKU
                            // purchase are not checked.
                            if (purchase.skus[0] == googleSku) {
                                val packageName = purchase.packageName
                                val sku = purchase.skus[0]
                                val receiptToken = purchase.purchaseToken
                                orderReporter.reportPrePay(activity,sdkUid,serverId,roleId,packageName,sku,receiptToken,this)
                            }
                        }
                    }
                }
            }
        } else{
            LogUtil.d("BillingClient 还没有准备好支付")
        }
    }


    fun handleGooglePayBack(serverId:String,roleId: String, sdkUid: String, sku: String,orderId:String,amount:String,currency:String){
        gameId = activity.getString(R.string.zalbezo_id)
        this.roleId = roleId
        this.sdkUid = sdkUid
        this.serverId = serverId
        this.googleSku = sku
        this.amount = amount
        this.priceCurrencyCode = currency
        LogUtil.d("GooglePayBack sku: $googleSku")
        LogUtil.d("GooglePayBack gameId: $gameId" +  "roleId:" + roleId  + " sdkUid:" + sdkUid + " serverId:" + serverId)
        LogUtil.d("GooglePayBack cpOrderId:$cpOrderId" + " amount:" + amount + " product:" + product + "coin:" + coinName + "cText:" + cText)

        if (StringUtils.isNullOrEmpty(googleSku) || googleSku == "0"){
            mOnPayDialogListener.onclose()
            LogUtil.d("sku不能为0或空")
            toastShort(activity,"sku不能为0或空")
            return
        }
        // Computed before the readiness check so its response code can be appended to the
        // not-ready toast below.
        val billingResult: BillingResult = billingClient.isFeatureSupported("inAppItemsOnVr")
        if (billingClient.isReady) {
            LogUtil.d("GooglePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            SpUtils.putSpValue(activity,"isGoogleRefund","1")
            if (billingResult.responseCode == BillingResponseCode.OK){
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                    if (purchases.size > 0){
                        LogUtil.d("queryPurchasesAsync消耗商品数量:${purchases.size}")
                        for (purchase in purchases) {
                            LogUtil.d(purchase.skus[0])
                            if (purchase.skus[0] == sku) {
                                val orderId = purchase.accountIdentifiers!!.obfuscatedAccountId.toString()
                                val receiptToken = purchase.purchaseToken
                                LogUtil.d("googlePayBack purchase:${purchase}")
                                LogUtil.d("googlePayBack purchaseToken:${receiptToken}")
                                LogUtil.d("googlePayBack orderId:${orderId}")
                                val packageName = purchase.packageName
                                orderReporter.reportPayBack(activity,orderId,packageName,receiptToken,this)
                            } else {
                                // orderId here is the method parameter, not the value read in the
                                // matching branch above.
                                requestPurchaseFlow(BillingClient.SkuType.INAPP,orderId)
                            }
                        }
                        //没有购买记录时，直接拉起支付
                    } else {
                        //直接支付
                        requestPurchaseFlow(BillingClient.SkuType.INAPP,orderId)
                    }
                }
            }
        } else{
            LogUtil.d("BillingClient 还没有准备好支付")
            toastShort(activity,activity.getString(R.string.google_pay_error_text) + "${billingResult.responseCode}")
        }
    }


    /**
     * Main payment entry. It stores the order, requires a SKU that is neither empty nor "0", and
     * closes the dialog when a check fails. With the client ready, it sets isGoogleRefund to "0"
     * and looks for an owned purchase of the same SKU before creating a new order through
     * reportPay.
     */
    fun pay(payParam: PayParam, onPayDialogListener: OnPayDialogListener) {

        if (payParam.ctext == null) cText = ""
        this.mOnPayDialogListener = onPayDialogListener
        gameId = activity.getString(R.string.zalbezo_id)
        // coinName comes from a resource, not from payParam, and is sent on to reportPay.
        coinName = activity.getString(R.string.currency_code)
        this.product = payParam.product
        this.roleId = payParam.roleid
        this.sdkUid = payParam.sdkuid
        this.amount = payParam.amount
        this.cpOrderId = payParam.cpOrderId
        this.serverId = payParam.serverId
        this.cText = payParam.ctext ?: ""
        this.googleSku = payParam.googleSku
        LogUtil.d("GooglePay sku: $googleSku")
        LogUtil.d("GooglePay gameId: $gameId" +  "roleId:" + roleId  + " sdkUid:" + sdkUid + " serverId:" + serverId)
        LogUtil.d("GooglePay cpOrderId:$cpOrderId" + " amount:" + amount + " product:" + product + "coin:" + coinName + "cText:" + cText)

        //sku为空或为0时不走支付流程
        if (StringUtils.isNullOrEmpty(googleSku) || googleSku == "0"){
            mOnPayDialogListener.onclose()
            LogUtil.d("sku不能为0或空")
            toastShort(activity,"sku不能为0或空")
            return
        }
        // Only these five fields are required; product and cText may be empty.
        if (StringUtils.isNullOrEmpty(roleId)
            || StringUtils.isNullOrEmpty(sdkUid)
            || StringUtils.isNullOrEmpty(serverId)
            || StringUtils.isNullOrEmpty(cpOrderId)
            || StringUtils.isNullOrEmpty(amount)) {
            mOnPayDialogListener.onclose()
            LogUtil.d("请检查参数类型是否正确")
            toastShort(activity,"请检查参数类型是否正确")
            return
        }
        val billingResult: BillingResult = billingClient.isFeatureSupported("inAppItemsOnVr")
        if(billingClient.isReady){
            LogUtil.d("GooglePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            SpUtils.putSpValue(activity,"isGoogleRefund","0")

            if (billingResult.responseCode == BillingResponseCode.OK){
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                    //有未消耗的同sku订单先消耗，否则创建新订单支付
                    if (purchases.size > 0) {
                        LogUtil.d("queryPurchasesAsync消耗商品数量:${purchases.size}")
                        for (purchase in purchases) {

                            LogUtil.d("purchase.skus:"+ purchase.skus)
                            LogUtil.d(purchase.skus[0])
                            //有未消耗的订单
                            if (purchase.skus[0] == googleSku){
                                //走消耗流程
                                LogUtil.d("有未消耗的订单，进行消耗")
                                // Re-reports the already owned purchase of this SKU instead of
                                // starting a new order for it.
                                reportPurchase(purchase)
                            } else{
                                LogUtil.d("有未消耗的订单，进行新的订单支付")
                                // Example: the only owned purchase is for SKU A while googleSku is
                                // B, so this runs for that purchase with consumeOn "1". With no
                                // owned purchases, the else branch below sends consumeOff "0"
                                // instead.
                                orderReporter.reportPay(activity,sdkUid, serverId, roleId, cpOrderId, googleSku, product, amount, coinName, cText, BillingClient.SkuType.INAPP, consumeOn,this)
                            }
                        }
                        //没有未消耗的订单
                    } else {
                        LogUtil.d("没有未消耗的订单，进行新的订单支付")
                        orderReporter.reportPay(activity, sdkUid, serverId, roleId, cpOrderId, googleSku, product, amount, coinName, cText, BillingClient.SkuType.INAPP, consumeOff,this)
                    }
                }
            }
        } else{
            LogUtil.d("BillingClient 还没有准备好支付")
            toastShort(activity,activity.getString(R.string.google_pay_error_text) + "${billingResult.responseCode}")
        }
    }


    /**
     * 查询当前sku详情并拉起谷歌支付
     */
    private fun requestPurchaseFlow(skuType:String,orderId:String){
        // Reads the googleSku, amount and priceCurrencyCode fields rather than arguments. Example:
        // priceCurrencyCode "USD" and amount "4.99" give the profile id "USD$4.99", which
        // reportPurchase later splits back into currency and amount. On a non-OK result or an
        // empty list, nothing is launched and no listener is told.
        val queryArray = arrayListOf(googleSku)
        LogUtil.d("skuType:$skuType")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(queryArray).setType(skuType)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null
                && skuDetailsList.size > 0) {
                LogUtil.d("orderId $orderId")
                val cpPrice = priceCurrencyCode + "$" + amount
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList[0])
                    .setObfuscatedAccountId(orderId) //订单号
                    .setObfuscatedProfileId(cpPrice)
                    .build()
                val launchResult = billingClient.launchBillingFlow(activity, billingFlowParams)
                LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
                LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage )
                LogUtil.d("billingResult priceCurrencyCode:$priceCurrencyCode")
            }
        }
    }

    /**
     * 通过sku id 查询商品详情并拉起支付
     */
    override fun querySkuAndPay(orderId: String, sku: String, amount:String,skuType:String,isConsumeOrder:String) {
        // Takes the order id, SKU, amount and type as arguments. The first returned detail's
        // currency is stored in priceCurrencyCode and in the "google_price_currency_code"
        // preference, and then the flow is launched on the UI thread. An empty detail list or a
        // non-OK result reports failure and shows a toast.
        val list = ArrayList<String>()
        list.add(sku)
        LogUtil.d("skuType:$skuType")
        val builder = SkuDetailsParams.newBuilder()
        builder.setSkusList(list).setType(skuType)
        // The try covers only building and dispatching the query. The callback body runs later,
        // outside it.
        try {
            billingClient.querySkuDetailsAsync(builder.build()){
                    billingResult, skuDetailsList ->
                LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && skuDetailsList.size > 0){
                        val code = skuDetailsList[0].priceCurrencyCode
                        priceCurrencyCode = code
                        SpUtils.putSpValue(activity,"google_price_currency_code",code)
                        activity.runOnUiThread {
                            LogUtil.d("orderId $orderId")
                            // Same profile id format as requestPurchaseFlow, but built from the
                            // amount argument instead of the field.
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList[0])
                                .setObfuscatedAccountId(orderId) //订单号
                                .setObfuscatedProfileId(priceCurrencyCode + "$" + amount)
                                .build()
                            val launchResult = billingClient.launchBillingFlow(activity, billingFlowParams)
                            LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
                            LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage )
                            LogUtil.d("billingResult priceCurrencyCode:$priceCurrencyCode")
                        }
                    } else {
                        notifyFailure()
                        LogUtil.d("未找到对应商品，请联系客服")
                        toastShort(activity,activity.getString(R.string.sku_not_found_text))
                    }
                } else {
                    notifyFailure()
                    LogUtil.d("启动支付失败")
                    toastShort(activity,"BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPayFailed(error: String) {
        // Tells both listeners the order failed, then shows the message supplied by the caller.
        notifyFailure()
        toastShort(activity,error)
    }

    //预注册消耗
    override fun consumePurchase(receiptToken: String) {
        // Consumes the token directly. The game learns the outcome through consumeListener, which
        // calls notifySuccess or notifyFailure.
        LogUtil.d("开始消费预注册奖励")
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
        billingClient.consumeAsync(consumeParams, consumeListener)
    }

    override fun onPayError(error: String) {
        notifyFailure()
        toastShort(activity,error)
    }


    //消耗谷歌订单
    override fun reportPaySuccess(receiptToken:String,payAccount:String) {
        // payAfTrack runs only when the stored "af_report_topup" value is "1"; the default is "0".
        // The general payTrack, the success toast and the consume all run on the UI thread. The
        // game is told of success only when consumeListener receives OK, not when this method
        // runs.
        try {
            if (SpUtils.getSpValue(activity,"af_report_topup","0") == "1"){
                LogUtil.d("开启客户端AF打点")
                LaunchMonitor.getInstance(activity).payAfTrack(payAccount)
            }
            activity.runOnUiThread{
                LaunchMonitor.getInstance(activity).payTrack(activity.getString(R.string.currency_code),payAccount)

                toastShort(activity,activity.getString(R.string.payment_successful_text))
                LogUtil.d("开始消费谷歌支付")
                val consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
                billingClient.consumeAsync(consumeParams, consumeListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //支付结果错误，409和466时同样进行消耗订单
    override fun onPayResultError(receiptToken: String,code: String) {
        // Failure is reported first in every case. Codes "409" and "466" still consume the token,
        // so the item does not stay owned and block a later purchase of the same SKU. Any other
        // code leaves the purchase unconsumed, so the next pay for that SKU finds it and
        // re-reports it.
        notifyFailure()
        if (code == "409"){
            LogUtil.d("服务端已加过元宝")
            toastShort(activity,activity.getString(R.string.payment_fail_text)+":" + code)
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
            billingClient.consumeAsync(consumeParams, consumeListener)
        } else if (code == "466"){
            LogUtil.d("黑名单支付失败")
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
            toastShort(activity,activity.getString(R.string.payment_fail_text)+":" + code)
            billingClient.consumeAsync(consumeParams, consumeListener)
        } else {
            toastShort(activity,activity.getString(R.string.payment_fail_text)+":" + code)
        }
    }

    override fun consumeRefund(receiptToken: String) {
        // Same consume as consumePurchase, with only a different log line. The result reaches the
        // listeners through consumeListener.
        LogUtil.d("开始消费")
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
        billingClient.consumeAsync(consumeParams, consumeListener)
    }

    //不同错误码消耗方式有区别
    override fun onPayResultCode(receiptToken:String,code: String) {
        // Unlike onPayResultError, the toast shows the raw code and only "409" leads to a consume.
        notifyFailure()
        toastShort(activity,code)
        if (code == "409"){
            LogUtil.d("服务端已加过元宝")
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
            billingClient.consumeAsync(consumeParams, consumeListener)
        }
    }


    /**
     * One listener shared by every consume call: OK leads to notifySuccess and any other code to
     * notifyFailure. The purchase token in the second parameter is not used.
     */
    private val consumeListener = ConsumeResponseListener { billingResult, _ ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtil.d("消费成功")
            notifySuccess()
        } else {
            LogUtil.d("返回")
            notifyFailure()
        }
    }

    /**
     * Both calls sit in one try. If mOnGooglePayListener was never set, the exception is caught
     * and onclose is skipped as well.
     */
    private fun notifyFailure() {
        try {
            mOnGooglePayListener.onFaile()
            mOnPayDialogListener.onclose()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same ordering as notifyFailure: a missing game listener also skips closing the dialog.
     */
    private fun notifySuccess(){
        try {
            mOnGooglePayListener.onSuccess()
            mOnPayDialogListener.onclose()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds order data from a purchase launched by this class: the account id holds the order
     * id and the profile id holds currency and amount. Example: "USD$4.99" splits on the literal
     * "$" into "USD" and "4.99"; "USD" goes to StringUtils.getCurrencyCode and "4.99" becomes
     * payAccount. A purchase without identifiers throws at the !!, and a profile id without "$"
     * throws at index 1.
     */
    private fun reportPurchase(purchase:Purchase){
        LogUtil.d("Google Pay CallBack purchase:${purchase}")
        val accountIdentifiers = purchase.accountIdentifiers!!
        val orderId = accountIdentifiers.obfuscatedAccountId.toString()
        val profileId = accountIdentifiers.obfuscatedProfileId!!
        val currencyAndAmount = profileId.split("$")

        val packageName = purchase.packageName
        val receiptToken = purchase.purchaseToken


        val payAccountRegion = StringUtils.getCurrencyCode(currencyAndAmount[0])
        val payAccount = currencyAndAmount[1]
        LogUtil.d("Google Pay CallBack Result")
        LogUtil.d("Google Pay CallBack receiptToken:$receiptToken")
        LogUtil.d("Google Pay CallBack orderId:$orderId")
        LogUtil.d("Google Pay CallBack payAccountRegion:$payAccountRegion")
        LogUtil.d("Google Pay CallBack payAccount:$payAccount")
        orderReporter.reportPurchaseResult(activity,orderId,packageName,receiptToken,payAccountRegion,payAccount,this)
    }

    /**
     * Ends the connection only when it is ready, and still needs billingClient to have been
     * initialized.
     */
    fun disconnectBillService(){
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Passes the list on only when the first detail's currency equals currencyCode, and passes
     * null otherwise. An empty list is only logged, and the listener is not called.
     */
    fun querySkuDetailsWithCurrency(skuList: ArrayList<String>, currencyCode: String,onMoreSkuDetailsListener: OnMoreSkuDetailsListener){
        try {
            val builder = SkuDetailsParams.newBuilder()
            builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(builder.build()){ _, skuDetailsList ->
                LogUtil.d("queryMoreSkuDetailsAsync:${skuDetailsList}")
                if (skuDetailsList!!.size > 0){
                    if (skuDetailsList[0].priceCurrencyCode == currencyCode){
                        onMoreSkuDetailsListener.querySuccess(skuDetailsList)
                    } else {
                        onMoreSkuDetailsListener.querySuccess(null)
                    }
                } else {
                    LogUtil.d("queryMoreSkuDetailsAsync: sku is null")
                }
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Passes the callback's list through unchanged, including null, and does not look at the
     * billing result.
     */
    fun querySkuDetails(skuList: ArrayList<String>,onMoreSkuDetailsListener: OnMoreSkuDetailsListener){
        try {
            val builder = SkuDetailsParams.newBuilder()
            builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(builder.build()){ _, skuDetailsList ->
                LogUtil.d("queryMoreSkuDetailsAsync:${skuDetailsList}")
                onMoreSkuDetailsListener.querySuccess(skuDetailsList)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Reports the formatted price of the first detail. A null list yields the string "null",
     * because toString is called on the null result.
     */
    fun querySkuPrice(sku: String,onSkuDetailsListener: OnSkuDetailsListener)
    {
        try {
            val list = ArrayList<String>()
            list.add(sku)
            val builder = SkuDetailsParams.newBuilder()
            builder.setSkusList(list).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(builder.build()){ _, skuDetailsList ->
                LogUtil.d("querySkuDetailsAsync${skuDetailsList}")
                onSkuDetailsListener.onSuccess(skuDetailsList?.get(0)?.price.toString())
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * This property is initialized at construction, so initBillingClient can hand it to the
     * builder. For each purchase, the isGoogleRefund flag written by whichever entry point ran
     * last decides the path. USER_CANCELED, an OK result with null purchases and any other code
     * all end in notifyFailure.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when {
                billingResult.responseCode == BillingResponseCode.OK && purchases != null -> {
                    LogUtil.d("正常购买成功")
                    for (purchase in purchases) {
                        LogUtil.d("正常购买成功${purchase.isAcknowledged}")
                        //确认购买成功
                        val isGoogleRefund = SpUtils.getSpValue(activity,"isGoogleRefund","0")//0为谷歌支付，1为退款回调
                        LogUtil.d("isGoogleRefund:$isGoogleRefund")
                        if (isGoogleRefund == "0"){
                            if (!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                // The acknowledgement result is only logged. reportPurchase runs
                                // immediately after, whether or not the acknowledgement succeeds.
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams){  billingResult ->
                                    LogUtil.d("billingResult" + billingResult.responseCode)
                                }
                            }
                            reportPurchase(purchase)
                        } else {

                            // In this branch the purchase is not acknowledged here; it goes
                            // straight to reportPayBack with the order id from its account
                            // identifiers.
                            val accountIdentifiers = purchase.accountIdentifiers
                            val receiptToken = purchase.purchaseToken
                            val  obfuscatedAccountId = accountIdentifiers!!.obfuscatedAccountId.toString()
                            LogUtil.d("googlePayBack purchase:${purchase}")
                            LogUtil.d("googlePayBack purchaseToken:${receiptToken}")
                            LogUtil.d("googlePayBack orderId:${obfuscatedAccountId}")
                            val packageName = purchase.packageName
                            orderReporter.reportPayBack(activity,obfuscatedAccountId,packageName,receiptToken,this)
                        }
                    }
                }
                billingResult.responseCode == BillingResponseCode.USER_CANCELED -> {
                    LogUtil.d("用户取消")
                    notifyFailure()
                }
                else -> {
                    LogUtil.d("其他")
                    notifyFailure()
                }
            }
        }



    /**
     * Only logs a successful setup. Neither a failed setup nor a disconnect triggers a reconnect,
     * so isReady stays false and the payment methods stop in their not-ready branch until
     * initBillingClient runs again.
     */
    private class BillingConnectionListener : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            // 连接断开时不做处理
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // 服务准备成功。
                LogUtil.d("===google Billing Service 启动成功～")
            }
        }
    }

}
