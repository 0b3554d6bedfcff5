/*
 * Checks how game commands sent through the host reach SDK state and analytics. Each test starts
 * logged in as a guest, with role r1 on server s1 in the game. Flag queries answer values fetched
 * when SubmitExtendData reports entering the game, and area queries answer values stored at login.
 * So a test changes server settings, then repeats that step before asserting.
 */
package com.dravirel.xms

import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineCommandsTest {
    private val host = inGame()

    /**
     * Server settings are read only on entering the game, so each change is followed by
     * resubmitting ENTER_GAME.
     */
    private fun flags(like: String, share: String, payment: String) = AppHost.server.settings.run {
        setProperty("1001.Like", like)
        setProperty("1001.Share", share)
        setProperty("1001.paymentflag", payment)
        host.command("SubmitExtendData", ENTER_GAME)
    }

    @Test
    fun enteringTheGameFetchesTheFlagsThatTheQueriesAnswer() {
        val uid = AppHost.server.uids["guest:device-0001"]
        assertEquals("game_completed {level=12, role_id=r1, server_id=s1, uid=$uid}", host.events().last())
        // Before any flag changes, both queries answer 1. Like 1, Share 0 and paymentflag 0 give
        // IsShowFB 2 and SupportOtherPay 0; Like 0 with Share 1 gives IsShowFB 0.
        assertEquals(1, host.delegate.CallIntFunc("SupportOtherPay", ""))
        assertEquals(1, host.delegate.CallIntFunc("IsShowFB", ""))
        flags("1", "0", "0")
        assertEquals(2, host.delegate.CallIntFunc("IsShowFB", ""))
        assertEquals(0, host.delegate.CallIntFunc("SupportOtherPay", ""))
        flags("0", "1", "1")
        assertEquals(0, host.delegate.CallIntFunc("IsShowFB", ""))
    }

    @Test
    fun submitExtendDataTypesMapToEventsAndAMissingKeyTracksNothing() {
        for (type in listOf("101", "102", "104", "105")) {
            host.command("SubmitExtendData", """{"type":"$type","role_id":"r2","real_server":"s2","role_level":"3"}""")
        }
        // Type 105 is tracked with an empty event name, since the text before " {" is empty.
        assertEquals(listOf("game_login_completed", "role_completed", "level_up", ""),
            host.events().takeLast(4).map { it.substringBefore(" {") })
        val before = host.events().size
        // Without role_level nothing is tracked. The next page's serverid is still s2, so the role
        // data was not stored either.
        host.command("SubmitExtendData", """{"type":"101","role_id":"r3","real_server":"s3"}""")
        assertEquals(before, host.events().size)
        host.command("FacebookAction")
        assertEquals("s2", secret(host.webUrl()!!).getString("serverid"))
    }

    @Test
    fun eventRecordTracksTheGivenIds() {
        host.command("EyouEventRecord", """{"Serverid":"s9","Roleid":"r9","Level":"40","event":"boss_killed"}""")
        val uid = AppHost.server.uids["guest:device-0001"]
        assertEquals("boss_killed {level=40, role_id=r9, server_id=s9, uid=$uid}", host.events().last())
    }

    @Test
    fun areaQueriesAnswerTheStoredLoginValues() {
        assertEquals(0, host.delegate.CallIntFunc("IsTWArea", ""))
        assertEquals(1, host.delegate.CallIntFunc("IsShowFreePurchase", ""))
        assertEquals(0, host.delegate.CallIntFunc("NoSuchQuery", ""))
        // The area value is fixed at login, so it changes only after logging out and in again.
        AppHost.server.settings.setProperty("localCurrency", "1")
        host.command("LoginOut")
        host.command("LoginRequest")
        host.click("btn_guest")
        assertEquals(1, host.delegate.CallIntFunc("IsTWArea", ""))
    }

    @Test
    fun sdkExitAndRoleTimeNotifyDoNothing() {
        val callbacks = host.callbacks().size
        val events = host.events().size
        host.command("SDKExit")
        host.command("RoleTimeNotify", "{}")
        assertEquals(callbacks, host.callbacks().size)
        assertEquals(events, host.events().size)
        assertNull(host.dialog)
    }
}
