// The engine console, the app's start here (stubs/host): starts the platform server stand-in,
// launches the app from its launcher as Android would, then plays the engine's and the user's part
// from a script (-Dscript=FILE, default stubs/host/sample.script) and prints what the app does.
// Run: mvn -B test -Dtest=EngineConsole
package host

import android.app.Dialog
import com.android.billingclient.api.BillingClient
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.lang.EyouLang
import com.zalbezo.gp.splash.ui.SplashView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EngineConsole {
    private lateinit var host: AppHost
    private var seenSdk = 0
    private var seenCallbacks = 0
    private var seenEvents = 0
    private var seenToasts = 0
    private var seenStarted = 0
    private val seenDialogs = mutableSetOf<Dialog>()
    private var seenUrl: String? = null

    @Test
    fun run() {
        host = AppHost()
        val script = File(System.getProperty("script") ?: "stubs/host/sample.script")
        println("== engine console: ${script.path}, platform server at ${host.app.getString(com.zalbezo.eyousdklib.R.string.platform_server_url)}")
        report()
        script.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            try {
                execute(line)
            } catch (e: Exception) {
                // A failing step is printed and the script goes on; the same exception thrown by
                // the app on a device's main thread would end its process.
                println("  ! ${e.cause ?: e}")
            }
            report()
        }
    }

    private fun execute(line: String) {
        val words = line.split(" ")
        val rest = line.substringAfter(" ", "")
        when (words[0]) {
            "grant" -> host.grant(*words.drop(1).toTypedArray())
            "launch" -> host.launch()
            "allow", "deny" -> host.answerPermissions(words[0] == "allow")
            "google" -> host.googleSignIn(words[1].takeIf { it != "cancel" })
            "facebook" -> host.facebookLogin(words[1].takeIf { it != "cancel" })
            "click" -> host.click(words[1])
            "back" -> host.back()
            "closeJs" -> host.closeJs()
            "onResume", "onPause", "onDestroy" -> host.lifecycle(words[0])
            "int" -> println("  = " + host.delegate.CallIntFunc(words[1], words.getOrElse(2) { "" }))
            "string" -> println("  = " + host.delegate.CallStringFunc(words[1], words.getOrElse(2) { "" }))
            "bool" -> println("  = " + host.delegate.CallBoolFunc(words[1], words.getOrElse(2) { "" }))
            "product" -> BillingClient.registerProduct(words[1], words[2], words[3])
            "server" -> AppHost.server.settings.setProperty(words[1], words.getOrElse(2) { "" })
            "lang" -> host.step { EyouLang.init().showLangDialog(host.game) { println("  language chosen") } }
            "splashvideo" -> host.step { SplashView.show(host.game) { println("  splash video ended") } }
            "sdk" -> host.step { sdkCall(words[1], words.drop(2)) }
            else -> host.command(words[0], rest)
        }
    }

    /** A public EyouSDK call of the game code: the game's activity first, then the given strings. */
    private fun sdkCall(name: String, args: List<String>) {
        val method = EyouSDK::class.java.methods.first { it.name == name && it.parameterCount == args.size + 1 }
        println("  = " + method.invoke(EyouSDK.getInstance(), host.game, *args.toTypedArray()))
    }

    private fun report() {
        host.started.drop(seenStarted).forEach { println("  activity started: $it") }
        seenStarted = host.started.size
        ShadowLog.getLogsForTag("SDKDelegate").drop(seenSdk).filter { !it.msg.startsWith("file:") }.forEach { println("  sdk: ${it.msg}") }
        seenSdk = ShadowLog.getLogsForTag("SDKDelegate").size
        host.callbacks().drop(seenCallbacks).forEach { println("  engine <- $it") }
        seenCallbacks = host.callbacks().size
        host.events().drop(seenEvents).forEach { println("  appsflyer: $it") }
        seenEvents = host.events().size
        if (ShadowToast.shownToastCount() > seenToasts) println("  toast: " + host.toast())
        seenToasts = ShadowToast.shownToastCount()
        host.dialog?.takeIf { seenDialogs.add(it) }?.let { println("  dialog: " + host.texts(it)) }
        host.webUrl()?.takeIf { it != seenUrl }?.let {
            println("  web page: $it")
            seenUrl = it
        }
    }
}
