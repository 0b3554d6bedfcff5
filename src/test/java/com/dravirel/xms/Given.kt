/*
 * Shared setup for the Robolectric tests: the storage permissions, the ENTER_GAME report, the
 * guest-login-into-game sequence, a PayRequest body builder and a decoder for a page address's
 * secret.
 */
package com.dravirel.xms

import android.Manifest
import host.AppHost
import org.json.JSONObject

val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

const val ENTER_GAME = """{"type":"103","role_id":"r1","real_server":"s1","role_level":"12"}"""

/** The app started with storage granted, its player logged in as a guest, the role in the game. */
fun inGame(host: AppHost = AppHost()) = host.apply {
    grant(*STORAGE)
    launch()
    command("LoginRequest")
    click("btn_guest")
    command("SubmitExtendData", ENTER_GAME)
}

/**
 * pay_money is inserted unquoted, so it is a JSON number; PayTest shows 499 becoming the order
 * amount 49.9.
 */
fun payRequest(orderNum: String, payMoney: String, productId: String = "") =
    """{"product_name":"gems","real_server":"s1","role_id":"r1","order_num":"$orderNum","pay_money":$payMoney,"appstore_product_id":"$productId"}"""

/** The JSON secret of a platform page's address. */
fun secret(url: String) = JSONObject(String(java.util.Base64.getDecoder().decode(url.substringAfter("secret=").substringBefore("&"))))
