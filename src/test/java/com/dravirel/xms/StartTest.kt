/*
 * Robolectric tests that run the app through AppHost, which grants permissions, launches, clicks
 * views by id and answers permission prompts, then reads back the recorded events, engine
 * callbacks, dialogs, toasts and started intents. They cover startup (SDK init, stored server
 * flags, the store update prompt), the storage-permission gate, the audio-permission answer to the
 * engine, the OBB path lookup, teardown when the game is destroyed, and the FileProvider. Each
 * test builds its own host, and server settings are set on the static AppHost.server before launch
 * because startup reads them.
 */
package com.dravirel.xms

import android.Manifest
import androidx.core.content.FileProvider
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.permission.EyouPermission
import com.zalbezo.gp.utils.SpUtils
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launchWithStorageOpensTheGameWhichInitialisesTheSdk() {
        val host = AppHost()
        // Storage is granted before launch, so startup must lead straight to the game and leave
        // exactly one activity.
        host.grant(*STORAGE)
        host.launch()
        assertTrue(host.activities.single().get() is UnityPlayerActivity)
        // assertSame rather than a type check: the SDK must hold the very activity instance the
        // host launched.
        assertSame(host.game, EyouSDK.mActivity)
        assertTrue(host.events().contains("sdk_init {}"))
        assertNull(host.dialog)
    }

    @Test
    fun startupStoresTheFlagsAndAsksForADueUpdate() {
        val host = AppHost()
        // These settings are read at startup. The dialog assertion below relies on version code 30
        // counting as newer than the installed app.
        AppHost.server.settings.setProperty("latest_version_code", "30")
        AppHost.server.settings.setProperty("isShowBBS", "0")
        host.grant(*STORAGE)
        host.launch()
        // The default "1" cannot be what comes back, so a "0" proves the server's isShowBBS flag
        // was stored.
        assertEquals("0", SpUtils.getSpValue(host.app, "isShowBBS", "1"))
        assertEquals("A new version of the game is ready in the store.", host.texts(host.dialog!!).first())
        // button1 is the platform id of an AlertDialog's positive button, so this accepts the
        // update and should start a market intent.
        host.click("button1")
        assertEquals("market://details?id=com.zalbezo.ylzd", host.started.last().dataString)
    }

    @Test
    fun launchWithoutStorageAsksAndOpensTheGameOnlyWhenGranted() {
        val host = AppHost()
        host.launch()
        host.click("btn_permission_request")
        // A refusal must keep the authorization screen open and not finishing, with no dialog over
        // it.
        host.answerPermissions(false)
        assertNull(host.dialog)
        assertTrue(host.top is AuthorizationActivity && !host.top.isFinishing)

        // A second launch with the same host must let the user grant storage this time and go on
        // to the game.
        host.launch()
        host.click("btn_permission_request")
        host.answerPermissions(true)
        assertNull(host.dialog)
        assertTrue(host.top is UnityPlayerActivity)
    }

    @Test
    fun permissionDialogNeedsAListener() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // With a null listener no dialog may appear.
        EyouPermission.init().showPermissionDialog(activity, null)
        assertNull(host.AppHost().dialog)

        var granted = false
        // granted is read with no looper step in between, so onSuccess must run inside the call
        // when storage is already held.
        shadowOf(activity.application).grantPermissions(*STORAGE)
        EyouPermission.init().showPermissionDialog(activity, object : OnPermissionListener {
            override fun onSuccess() { granted = true }
            override fun onFail() {}
        })
        assertTrue(granted)
    }

    @Test
    fun requestAudioPermissionAnswersTheEngine() {
        val host = inGame()
        host.command("RequestAudioPermission")
        host.answerPermissions(true)
        // The first answer left RECORD_AUDIO granted, so it is denied again to make the second
        // request fail.
        shadowOf(host.app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        host.command("RequestAudioPermission")
        host.answerPermissions(false)
        // The order matters: 1 for the granted answer first, then 0 for the denied one. The filter
        // drops non-audio callbacks.
        assertEquals(listOf("SDKPlatform.RequestAudioPermission 1", "SDKPlatform.RequestAudioPermission 0"),
            host.callbacks().filter { it.contains("Audio") })
    }

    @Test
    fun obbPathIsTheFirstExpansionFileOrTheLastTried() {
        val host = inGame()
        val dir = File(android.os.Environment.getExternalStorageDirectory(), "Android/obb/com.zalbezo.ylzd")
        // With no expansion file on disk, the answer is the last name tried, here version 29.
        assertEquals("$dir/main.29.com.zalbezo.ylzd.obb", host.delegate.CallStringFunc("OBBPath", ""))
        dir.mkdirs()
        // A file that exists wins over the fallback name even though its version 3 is lower than
        // 29.
        File(dir, "main.3.com.zalbezo.ylzd.obb").writeText("obb")
        assertEquals("$dir/main.3.com.zalbezo.ylzd.obb", host.delegate.CallStringFunc("OBBPath", ""))
        assertFalse(host.delegate.CallBoolFunc("IsAnything", ""))
    }

    @Test
    fun destroyCancelsTheNetworkAndEndsBilling() {
        val host = inGame()
        // Logging out first makes LoginRequest open the login dialog whose guest button is clicked
        // below.
        host.command("LoginOut")
        host.command("LoginRequest")
        val game = host.game
        // The guest's request is still waiting for the main thread when the game is destroyed.
        host.step {
            host.dialog!!.findViewById<android.view.View>(com.zalbezo.eyousdklib.R.id.btn_guest).performClick()
            host.activities.single { it.get() === game }.pause().stop().destroy()
        }
        // A count of exactly 1 shows that the guest request cut off by the destroy delivered no
        // further LoginRequest answer.
        assertEquals(1, host.callbacks().count { it.startsWith("SDKPlatform.LoginRequest") })
        host.step { game.platform.callMethodCallback("PayRequest", payRequest("A1", "499")) }
        // The destroy ended the billing connection, so a pay request fails with -1, the stub's
        // SERVICE_DISCONNECTED code.
        assertEquals("Google Pay is not available: -1", host.toast())
    }

    @Test
    fun fileProviderServesTheAppsFiles() {
        val host = AppHost()
        val file = File(host.app.filesDir, "shot.png").apply { writeText("picture") }
        // The authority must match the provider the app declares. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        val uri = FileProvider.getUriForFile(host.app, "com.zalbezo.ylzd.fileprovider", file)
        assertEquals("picture", host.app.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
