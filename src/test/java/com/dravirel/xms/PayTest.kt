/*
 * Runs the Google Play purchase path against the test billing client and server. A PayRequest
 * creates a server order, runs the billing flow and verifies the paid purchase. It consumes the
 * purchase unless the verification outcome keeps it. Results show through toasts, the
 * OnGooglePayListener and analytics events. Other tests cover SKU choice, web pay routing, the
 * store link, free purchases and SKU queries.
 */
package com.dravirel.xms

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.cancelScope
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val server = AppHost.server
    /**
     * Lazy, so payRequestWithoutLoginIsRefused, which builds its own host, never logs in here.
     */
    private val host by lazy { inGame() }
    private var outcome = ""

    private fun start() = host.apply {
        BillingClient.registerProduct("com.yn.rz.499", "49.9", "USD")
        EyouSDK.getInstance().setOnGooglePayListener(object : OnGooglePayListener {
            override fun onSuccess() { outcome += "success " }
            override fun onFaile() { outcome += "fail " }
        })
    }

    private fun owned(): List<Purchase> {
        var purchases = emptyList<Purchase>()
        // Queries unconsumed in-app purchases; settle lets the async answer arrive before it is
        // returned.
        BillingClient.newBuilder(host.app).build().queryPurchasesAsync("inapp") { _, list -> purchases = list }
        host.settle()
        return purchases
    }

    /** A paid PayRequest held at the server while its purchase is verified, for then. */
    private fun heldAtVerification(orderNum: String, then: () -> Unit) {
        BillingClient.payNextFlow()
        val verifications = server.requests.count { it == "/pay/verify" }
        // payNextFlow makes the next billing flow end paid, and the verify count taken before it
        // is the baseline. Holding the server's lock keeps the new verification from being
        // answered until then() has run. Settling waits only for that request to be counted.
        synchronized(server) {
            host.tick()
            host.delegate.callMethodCallback("PayRequest", payRequest(orderNum, "499"))
            host.settle { server.requests.count { it == "/pay/verify" } > verifications }
            then()
        }
        host.settle()
    }

    @Test
    fun paidPurchaseIsOrderedVerifiedOnceAndConsumed() {
        start()
        BillingClient.payNextFlow()
        host.command("PayRequest", payRequest("A17", "499"))
        val order = server.orders.values.single()
        // The order carries the SKU, the amount 49.9 from pay_money 499, and the game's order id.
        // Its ctext is that id joined to "-xm_eyou_me".
        assertEquals(listOf("com.yn.rz.499", "49.9", "A17", "A17-xm_eyou_me"), listOf("sku", "amount", "cporderid", "ctext").map { order[it] })
        assertEquals(1, server.credited.size)
        assertEquals(1, server.requests.count { it == "/pay/verify" })
        assertTrue(owned().isEmpty())
        assertEquals("Payment successful", host.toast())
        assertEquals("success ", outcome)
        assertEquals(listOf("af_initiated_checkout", "af_purchase", "pay_success"), host.events().takeLast(3).map { it.substringBefore(" ") })
    }

    @Test
    fun unpaidPurchaseFailsAndLeavesTheOrderUncredited() {
        // Without payNextFlow the flow ends unpaid: the order exists but is not credited, and the
        // listener fails.
        start().command("PayRequest", payRequest("A17", "499"))
        assertEquals(1, server.orders.size)
        assertTrue(server.credited.isEmpty())
        assertEquals("fail ", outcome)
    }

    @Test
    fun verificationCodesDecideWhetherThePurchaseIsConsumed() {
        start()
        // A verification cut off by cancelScope leaves the purchase owned. The next PayRequest,
        // with no paid flow queued, ends in code 409 and consumes it.
        heldAtVerification("A1") { cancelScope() }
        assertEquals(1, owned().size)
        host.command("PayRequest", payRequest("A2", "499"))
        assertEquals("Payment failed:409", host.toast())
        assertTrue(owned().isEmpty())

        // A blacklisted uid gets code 466, and the purchase is consumed anyway.
        server.settings.setProperty("blacklist", server.uids.values.single())
        BillingClient.payNextFlow()
        host.command("PayRequest", payRequest("A3", "499"))
        assertEquals("Payment failed:466", host.toast())
        assertTrue(owned().isEmpty())

        server.settings.setProperty("blacklist", "")
        // An order gone from the server gives 404, and only then does the purchase stay owned.
        heldAtVerification("A4") { server.orders.clear() }
        assertEquals("Payment failed:404", host.toast())
        assertEquals(1, owned().size)
        assertEquals("fail success fail success fail ", outcome)
    }

    @Test
    fun payRequestAmountPicksTheSku() {
        start()
        host.command("PayRequest", payRequest("B1", "99"))
        // A trimmed product id wins over the amount. 99 alone maps to com.yn.rz.099, and amounts
        // come out as pay_money divided by ten.
        host.command("PayRequest", payRequest("B2", "100", " com.yn.rz.1000 "))
        assertEquals(setOf("9.9" to "com.yn.rz.099", "10.0" to "com.yn.rz.1000"), server.orders.values.map { it["amount"] to it["sku"] }.toSet())
        // Amount 100 with no product id finds no SKU, so it is refused before any order is made.
        host.command("PayRequest", payRequest("B3", "100"))
        assertEquals("sku不能为0或空", host.toast())
        assertEquals(2, server.orders.size)
    }

    @Test
    fun appstoreIdPrefersTheProductIdThenAnExactPrice() {
        // A trimmed product id wins. A blank one falls back to the registered SKU whose price text
        // equals the amount exactly, so 49.90 and an unregistered 10.0 give none.
        assertEquals("com.x", SDKDelegate.getAppstoreId("49.9", "  com.x "))
        assertEquals("com.yn.rz.499", SDKDelegate.getAppstoreId("49.9", " "))
        assertEquals("", SDKDelegate.getAppstoreId("49.90", ""))
        assertEquals("", SDKDelegate.getAppstoreId("10.0", ""))
    }

    @Test
    fun payRequestWithoutLoginIsRefused() {
        val host = AppHost().apply { grant(*STORAGE); launch() }
        host.command("PayRequest", payRequest("C1", "499"))
        assertEquals("请检查参数类型是否正确", host.toast())
        assertTrue(server.orders.isEmpty())
    }

    @Test
    fun clientPurchaseEventFollowsTheServersSwitch() {
        start()
        // af_report_topup 0 turns off the client purchase event once the role re-enters the game;
        // pay_success is still tracked.
        server.settings.setProperty("1001.af_report_topup", "0")
        host.command("SubmitExtendData", ENTER_GAME)
        BillingClient.payNextFlow()
        host.command("PayRequest", payRequest("D1", "499"))
        assertTrue(host.events().last().startsWith("pay_success"))
        assertTrue(host.events().none { it.startsWith("af_purchase") })
    }

    @Test
    fun webPayRouteAndOtherPayOpenTheWebPayPage() {
        host.command("OtherPayRequest")
        // OtherPayRequest starts MorePayActivity with the role, server, uid and a bare ctext, and
        // the web page gets the same ctext.
        val morePay = host.started.last()
        assertEquals(MorePayActivity::class.java.name, morePay.component!!.className)
        assertEquals(listOf("r1", "s1", server.uids.values.single(), "xm_eyou_me"), listOf("roleId", "serverId", "sdkUid", "cText").map { morePay.getStringExtra(it) })
        assertEquals("xm_eyou_me", secret(host.webUrl()!!).getString("ctext"))

        // Meta-data eyoupay set to eweb sends PayRequest to web pay too, with the order id in its
        // ctext and no server order.
        shadowOf(host.app.packageManager).getInternalMutablePackageInfo(host.app.packageName).applicationInfo.metaData.putString("eyoupay", "eweb")
        host.command("PayRequest", payRequest("E1", "499"))
        assertEquals("E1-xm_eyou_me", host.started.last().getStringExtra("cText"))
        assertTrue(server.orders.isEmpty())
    }

    @Test
    fun openGooglePayOpensTheStorePage() {
        host.command("OpenGooglePay")
        val intent = host.started.last()
        assertEquals("market://details?id=com.zalbezo.ylzd", intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
    }

    @Test
    fun freePurchaseIsGrantedOnlyWhenTheServerAllows() {
        // Free purchases are allowed by default and recorded with the cpOrderId in ctext; free_buy
        // 0 refuses them without recording.
        val free = """{"serverId":"s1","roleid":"r1","product":"gift","amount":"0","cpOrderId":"F1","googleSku":"com.yn.rz.099"}"""
        host.command("FreePurchase", free)
        assertEquals("Payment successful", host.toast())
        assertEquals("F1-xm_eyou_me", server.freePurchases.single()["ctext"])
        server.settings.setProperty("free_buy", "0")
        host.command("FreePurchase", free)
        assertEquals("Payment failed:free purchase is closed", host.toast())
        assertEquals(1, server.freePurchases.size)
    }

    @Test
    fun skuQueriesAndPrePayForGameCode() {
        start()
        val game: Activity = host.game
        var price = ""
        var lists = listOf<List<SkuDetails>?>()
        host.step {
            EyouSDK.getInstance().querySkuDetailsAsync(game, "com.yn.rz.499") { price = it }
            EyouSDK.getInstance().queryMoreSkuDetailsAsync(game, arrayListOf("com.yn.rz.499")) { lists = lists + listOf(it) }
            EyouSDK.getInstance().queryMoreSkuDetailsAsync(game, arrayListOf("com.yn.rz.499"), "USD") { lists = lists + listOf(it) }
            EyouSDK.getInstance().queryMoreSkuDetailsAsync(game, arrayListOf("com.yn.rz.499"), "EUR") { lists = lists + listOf(it) }
        }
        // Without a currency or with USD, the query finds the SKU; EUR, which is not its currency,
        // gives a null list.
        assertEquals("49.9", price)
        assertEquals(listOf("com.yn.rz.499", "com.yn.rz.499", null), lists.map { it?.single()?.sku })

        // Leaves an owned, unconsumed purchase of com.yn.rz.499 whose server order is gone.
        heldAtVerification("P1") { server.orders.clear() }
        val preOrder = PayParam().apply {
            serverId = "s1"; roleid = "r1"; sdkuid = server.uids.values.single(); product = "reward"
            amount = "0"; googleSku = "com.yn.rz.499"; cpOrderId = "P2"
        }
        // eyouPrePay credits that purchase once, as prepay, and consumes it without a dialog.
        host.step { EyouSDK.getInstance().eyouPrePay(game, preOrder) }
        assertEquals("prepay", server.credited.values.single())
        assertTrue(owned().isEmpty())
        assertNull(host.dialog)
    }
}
