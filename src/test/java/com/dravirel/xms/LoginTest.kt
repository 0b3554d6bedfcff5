/*
 * Checks the three login routes and their failures through the login dialog's buttons. Each test
 * starts on a launched app with storage granted and no login. A successful login shows as a
 * SDKPlatform.LoginRequest callback carrying the uid the test server assigned to that account key.
 */
package com.dravirel.xms

import android.provider.Settings
import com.zalbezo.gp.EyouSDK
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val host = AppHost().apply {
        grant(*STORAGE)
        launch()
    }

    private fun logins() = host.callbacks().filter { it.startsWith("SDKPlatform.LoginRequest") }

    @Test
    fun guestLoginAnswersTheUidAndTheSameDeviceGetsItAgain() {
        host.command("LoginRequest")
        host.click("btn_guest")
        val uid = AppHost.server.uids["guest:device-0001"]!!
        assertEquals(listOf("SDKPlatform.LoginRequest {\"uid\":\"$uid\"}"), logins())

        // While logged in, LoginRequest answers without a dialog. After LoginOut the dialog
        // returns unless auto-login was set. Every route gives this device the same uid, four
        // answers in all.
        host.command("LoginRequest")
        assertNull(host.dialog)
        host.command("LoginOut")
        host.command("LoginRequest")
        assertNotNull(host.dialog)
        host.click("btn_guest")
        host.command("LoginOut")
        host.step { EyouSDK.getInstance().setAutoLoginStauts(host.game, true) }
        host.command("LoginRequest")
        assertNull(host.dialog)
        assertEquals(List(4) { "SDKPlatform.LoginRequest {\"uid\":\"$uid\"}" }, logins())
    }

    @Test
    fun googleAndFacebookLoginsComeBackThroughTheActivityResult() {
        host.command("LoginRequest")
        host.click("btn_google")
        host.googleSignIn("g-42")
        host.command("LoginOut")
        host.command("LoginRequest")
        host.click("btn_facebook")
        host.facebookLogin("f-42")
        val uids = AppHost.server.uids
        // Google and Facebook each get their own server uid, keyed by the account id passed back.
        assertEquals(listOf(uids["google:g-42"], uids["facebook:f-42"]).map { "SDKPlatform.LoginRequest {\"uid\":\"$it\"}" }, logins())
    }

    @Test
    fun cancelledOrRefusedLoginFailsWithItsMessage() {
        host.command("LoginRequest")
        host.click("btn_google")
        host.googleSignIn(null)
        assertEquals("12501: Google sign-in was cancelled", host.toast())
        host.click("btn_facebook")
        host.facebookLogin(null)
        assertEquals("Facebook login was cancelled", host.toast())
        // An empty Android ID leaves the guest route without an identity, so it is refused too.
        // The dialog stays open after all three failures.
        Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "")
        host.click("btn_guest")
        assertEquals("login refused: no identity", host.toast())
        assertTrue(logins().isEmpty())
        assertNotNull(host.dialog)
    }
}
