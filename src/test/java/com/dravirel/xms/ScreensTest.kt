/*
 * Checks the SDK's screens: web pages opened by commands and SDK calls, the forum float, account
 * deletion and image sharing. It also covers the language dialog with its click throttle and Back
 * handling, and the splash. Each test logs in lazily as a guest in the game. page() asserts that
 * the shown WebView's address is the named platform page, and ids() decodes values from its
 * secret.
 */
package com.dravirel.xms

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.lang.EyouLang
import com.zalbezo.gp.splash.ui.SplashView
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.setLastClickTime
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val host by lazy { inGame() }
    private val sdk get() = EyouSDK.getInstance()
    /**
     * Reading host first forces the lazy login, so the server holds exactly one uid.
     */
    private val uid get() = host.let { AppHost.server.uids.values.single() }

    private fun page(name: String, on: AppHost = host) = on.webUrl()!!.also { assertTrue(it, it.startsWith("https://activity.example/$name/?secret=")) }

    private fun ids(url: String, vararg keys: String) = keys.map { secret(url).getString(it) }

    @Test
    fun facebookActionShowsTheRolesGiftPageUntilThePageClosesIt() {
        host.command("FacebookAction")
        // The Facebook gift page carries the server, role, uid and game id, and the action count
        // becomes 1.
        assertEquals(listOf("s1", "r1", uid, "1001"), ids(page("fbgift"), "serverid", "roleid", "uid", "gameid"))
        assertEquals(1, host.delegate.CallIntFunc("GetFacebookActionCount", ""))
        // closeJs dismisses the dialog as the page itself would.
        host.closeJs()
        assertNull(host.dialog)
    }

    @Test
    fun customerServiceOfflineAndCashbackPagesCarryTheirIds() {
        host.command("CallEyouGM")
        assertEquals(listOf("s1", "r1", uid), ids(page("customer"), "serverid", "roleid", "uid"))
        // Back with no page history closes the customer service page.
        host.back()
        assertNull(host.dialog)
        host.step { sdk.showOfflineActivity(host.game, "s2", "r2", "u2") }
        assertEquals(listOf("s2", "r2", "u2"), ids(page("offline"), "serverid", "roleid", "uid"))
        host.closeJs()
        host.step { sdk.cashback(host.game, "s3", "Server 3", "r3", "Role 3", "u3", "30") }
        val cash = page("cashback")
        assertEquals(listOf("s3", "Server 3", "r3", "Role 3", "u3", "30"), ids(cash, "serverid", "server", "roleid", "role", "uid", "level"))
        // With two history entries, the first Back goes back once to the cashback page. The
        // second, with none left, dismisses the dialog.
        val web = shadowOf(host.webView!!).apply { pushEntryToHistory(cash); pushEntryToHistory("#history") }
        host.back()
        assertEquals(listOf(1, cash), listOf(web.goBackInvocations, host.webView!!.url))
        host.back()
        assertNull(host.dialog)
    }

    @Test
    fun forumOpensWhenTheServerShowsIt() {
        host.step { sdk.openBbs(host.game, "s1", "r1", uid) }
        page("bbs")
        host.closeJs()
        // isShowBBS 0 makes openBbs toast instead of opening, while openBbsV2 opens regardless.
        SpUtils.putSpValue(host.app, "isShowBBS", "0")
        host.step { sdk.openBbs(host.game, "s1", "r1", uid) }
        assertNull(host.dialog)
        assertEquals("The forum is not open yet.", host.toast())
        host.step { sdk.openBbsV2(host.game, "s1", "r1", uid) }
        page("bbs")
    }

    @Test
    fun deleteAccountDeletesOnlyOnConfirmAndSignsOut() {
        val deleted = uid
        host.step { sdk.deleteAccount(host.game, deleted) }
        // button2, the negative button, keeps the account. button1 deletes it, toasts and signs
        // out, so the next guest login gets a new uid.
        host.click("button2")
        assertEquals(deleted, uid)
        host.step { sdk.deleteAccount(host.game, deleted) }
        host.click("button1")
        assertTrue(AppHost.server.uids.isEmpty())
        assertEquals("The account has been deleted.", host.toast())
        host.command("LoginRequest")
        host.click("btn_guest")
        assertNotEquals(deleted, uid)
    }

    @Test
    fun floatStoredByStartupShowsAtInitOpensTheForumAndGoesAtLogOut() {
        val host = AppHost()
        // Stored before inGame, so the float is shown at init; clicking it opens the forum, and
        // LoginOut removes it.
        SpUtils.putSpValue(host.app, "isShowFloat", "1")
        inGame(host)
        val float = host.views(host.game.window.decorView).filterIsInstance<TextView>().single { it.text == "BBS" }
        host.step { float.performClick() }
        page("bbs", host)
        host.closeJs()
        host.command("LoginOut")
        assertNull(float.parent)
    }

    @Test
    fun shareImageNeedsAnExistingFileAndAreaValuesComeFromLogin() {
        // A missing file is refused with a toast; an existing one fails to share here and starts
        // no send intent.
        host.step { sdk.shareImage(host.game, "/no/such.png") }
        assertEquals("file not exists", host.toast())
        val image = File(host.app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1)) }
        host.step { sdk.shareImage(host.game, image.path) }
        assertEquals("share image failed", host.toast())
        assertTrue(host.started.none { it.action == Intent.ACTION_SEND })
        // ContinentId and isCurrency answer values stored at login, so they change only after
        // logging in again.
        AppHost.server.settings.setProperty("continentId", "7")
        AppHost.server.settings.setProperty("localCurrency", "1")
        host.command("LoginOut")
        host.command("LoginRequest")
        host.click("btn_guest")
        assertEquals(listOf("7", "1"), listOf(sdk.ContinentId(host.app), sdk.isCurrency(host.app)))
    }

    @Test
    fun languageDialogStoresTheChoiceForTheNextGame() {
        var chosen = 0
        host.step { EyouLang.init().showLangDialog(host.game) { chosen++ } }
        assertEquals(listOf("English", "Español"), host.texts(host.dialog!!))
        // Spanish asks for confirmation, and button1 stores es-MX. Later calls with a stored
        // choice run the callback without a dialog, and a new game activity starts in Spanish.
        host.click("tv_lang_es_select")
        assertEquals("Switch the game from English to Spanish?", host.texts(host.dialog!!).first())
        host.click("button1")
        assertEquals("es-MX", SpUtils.getSpValue(host.app, "lang", "def"))
        host.step { EyouLang.init().showLangDialog(host.game) { chosen++ } }
        assertEquals(2, chosen)
        assertNull(host.dialog)
        val next = Robolectric.buildActivity(UnityPlayerActivity::class.java).create().get()
        assertEquals("es", next.resources.configuration.locales[0].language)
    }

    @Test
    fun languageClicksWithinTheIntervalAreIgnoredAndBackTwiceLeaves() {
        host.step { EyouLang.init().showLangDialog(host.game) {} }
        val spanish = host.dialog!!.findViewById<TextView>(com.zalbezo.eyousdklib.R.id.tv_lang_es_select)
        val shown = ShadowDialog.getShownDialogs().size
        // The second tap lands within the interval and opens nothing. Moving the last click time
        // 1,000 ms back lets the third tap open a second confirmation.
        spanish.performClick()
        spanish.performClick()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        spanish.setLastClickTime(System.currentTimeMillis() - 1000)
        spanish.performClick()
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size)
        host.click("button2")
        host.step { EyouLang.init().showLangDialog(host.game) {} }
        // English, the current language, is stored without asking.
        host.click("tv_lang_en_select")
        assertEquals("en-US", SpUtils.getSpValue(host.app, "lang", "def"))

        SpUtils.putSpValue(host.app, "lang", "def")
        host.step { EyouLang.init().showLangDialog(host.game) {} }
        // With no stored choice, Back under the dialog reaches the two-press guard: the first
        // press toasts, and the second finishes the game.
        host.back()
        assertEquals("Press Back again to leave the game", host.toast())
        assertFalse(host.game.isFinishing)
        val game = host.game
        host.back()
        assertTrue(game.isFinishing)
    }

    @Test
    fun splashCoversTheGameFromSdkInitUntilResumeAndItsVideoEnds() {
        val controller = Robolectric.buildActivity(UnityPlayerActivity::class.java).create()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // The splash covers the content from creation until resume.
        assertEquals(1, content.childCount)
        controller.start().resume()
        assertEquals(0, content.childCount)

        var ended = 0
        SplashView.show(controller.get()) { ended++ }
        // Completion and error each end the splash once, calling its callback and removing the
        // video.
        shadowOf(content.getChildAt(0) as VideoView).onCompletionListener.onCompletion(null)
        SplashView.show(controller.get()) { ended++ }
        shadowOf(content.getChildAt(0) as VideoView).onErrorListener.onError(null, 1, 0)
        assertEquals(2, ended)
        assertEquals(0, content.childCount)
    }
}
