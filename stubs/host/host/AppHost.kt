// Part of the engine console (stubs/host): plays Android's, the user's and the engine's part around one
// run of the app under Robolectric, from its launcher. The tests drive the app through it too.
package host

import Common.EngineCallback
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.appsflyer.AppsFlyerLib
import com.dravirel.xms.SDKDelegate
import com.dravirel.xms.UnityPlayerActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.network.networkScope
import com.zalbezo.gp.utils.SingletonHolder
import kotlinx.coroutines.job
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.security.Permission
import java.time.Duration

class AppHost {
    companion object {
        val server: PlatformServer by lazy {
            // The engine kills its process in onDestroy; under the host the process stays up.
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: Permission) {}
                override fun checkExit(status: Int) {
                    if (Thread.currentThread().stackTrace.any { it.className.startsWith("com.dravirel.xms.") }) {
                        throw SecurityException("exit($status) refused: the host keeps the process")
                    }
                }
            })
            PlatformServer(URI(RuntimeEnvironment.getApplication().getString(R.string.platform_server_url)).port)
        }

        /** The SDK's singletons, as a new process has them. */
        private val singletons = listOf("gp.EyouSdk", "gp.pay.GooglePayManager", "gp.startup.StartupManager",
            "gp.active.ActiveInfoManager", "gp.af.LaunchMonitor", "gp.customer.CustomerManager",
            "gp.floatview.FloatViewManager", "gp.freepurchase.FreePurchaseManager")
    }

    val app: Application = RuntimeEnvironment.getApplication()
    val started = mutableListOf<Intent>()
    val activities = mutableListOf<ActivityController<out Activity>>()
    private val pending = mutableListOf<Pair<Intent, Activity>>()
    private val resultActions = setOf(PackageManager.ACTION_REQUEST_PERMISSIONS, GoogleSignInClient.ACTION_SIGN_IN, LoginManager.ACTION_LOGIN)

    init {
        EyouSDK.instance = null
        EyouSDK.mActivity = null
        val instance = SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        // Only the listed singletons and the fields set around here start afresh; other static
        // state of the app stays from an earlier host in the same JVM, where a new Android process
        // would start with none.
        singletons.forEach { instance.set(Class.forName("com.zalbezo.$it").getField("Companion").get(null), null) }
        ButtonUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        server.reset()
        BillingClient.reset()
        // A fixed ANDROID_ID for every run, where Android 8 and later give each app signing key on
        // a device its own random value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-0001")
    }

    val top: Activity get() = activities.last().get()
    val game: UnityPlayerActivity get() = activities.map { it.get() }.filterIsInstance<UnityPlayerActivity>().last()
    val delegate: SDKDelegate get() = game.platform as SDKDelegate
    val dialog: Dialog? get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The user's time between two steps; it also lets the SDK's double-tap guards pass. */
    fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Runs the main thread until it and the network are idle (or until holds), starting the
     * activities that the app starts.
     */
    fun settle(until: () -> Boolean = { false }) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            if (until() || networkScope.coroutineContext.job.children.none() && shadowOf(Looper.getMainLooper()).isIdle) return
            Thread.sleep(5)
        }
        error("the app does not settle")
    }

    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            started += intent
            if (intent.action in resultActions) {
                // Android would show its permission dialog or the sign-in screen here; the host
                // only parks the request with the activity then on top until answer delivers a
                // result to it.
                pending += intent to top
            } else if (intent.component?.packageName == app.packageName) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activities += Robolectric.buildActivity(type, intent).setup()
            }
        }
        activities.filter { it.get().isFinishing }.forEach {
            activities.remove(it)
            it.pause().stop().destroy()
        }
    }

    fun launch() {
        tick()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        shadowOf(app).clearNextStartedActivities()
        started += intent
        @Suppress("UNCHECKED_CAST")
        activities += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        settle()
    }

    /** The engine's activity going to the background, back, or away. */
    fun lifecycle(event: String) = step {
        val controller = activities.last { it.get() is UnityPlayerActivity }
        when (event) {
            "onPause" -> controller.pause()
            "onResume" -> controller.resume()
            "onDestroy" -> controller.pause().stop().destroy().also { activities.remove(controller) }
        }
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun command(name: String, param: String = "") = step { delegate.callMethodCallback(name, param) }

    fun step(action: () -> Unit) {
        tick()
        action()
        settle()
    }

    fun click(idName: String) = step {
        val id = app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(idName, "id", "android")
        (dialog?.findViewById<View>(id) ?: top.findViewById(id) ?: error("no view $idName")).performClick()
    }

    fun back() = step {
        val d = dialog
        if (d == null) top.onBackPressed()
        else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { d.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    /** The web page of the dialog or activity on top. */
    val webView: WebView?
        get() = (dialog?.findViewById(R.id.web) as WebView?)
            ?: activities.lastOrNull()?.let { views(it.get().window.decorView).filterIsInstance<WebView>().firstOrNull() }

    /** The address that the web page on top loaded. */
    fun webUrl(): String? = webView?.let { shadowOf(it).lastLoadedUrl }

    fun closeJs() = step {
        val bridge = shadowOf(webView!!).getJavascriptInterface("android")
        bridge.javaClass.getMethod("closeJs").invoke(bridge)
    }

    /** Answers the request for result that the app made last with this action. */
    fun answer(action: String, resultCode: Int, data: Intent?) = step {
        val request = pending.last { it.first.action == action }
        pending.remove(request)
        shadowOf(request.second).receiveResult(request.first, resultCode, data)
    }

    fun answerPermissions(grant: Boolean) {
        val request = pending.last { it.first.action == PackageManager.ACTION_REQUEST_PERMISSIONS }.first
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (grant) grant(*names) else shadowOf(app).denyPermissions(*names)
        // Every requested permission gets the same answer, where Android's dialog lets the user
        // grant some and deny others.
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        answer(request.action!!, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /** The Google sign-in screen's answer: the account, or cancelled when accountId is null. */
    fun googleSignIn(accountId: String?) = answer(GoogleSignInClient.ACTION_SIGN_IN,
        if (accountId == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, accountId))

    /** The Facebook login screen's answer: the user, or cancelled when userId is null. */
    fun facebookLogin(userId: String?) = answer(LoginManager.ACTION_LOGIN,
        if (userId == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_USER_ID, userId))

    /** What the engine's scripts received. */
    fun callbacks(): List<String> = ShadowLog.getLogsForTag(EngineCallback.TAG).map { it.msg }

    /** The events that reached AppsFlyer. */
    fun events(): List<String> = ShadowLog.getLogsForTag(AppsFlyerLib.TAG).map { it.msg }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts that a dialog shows. */
    fun texts(d: Dialog): List<String> = views(d.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
}
