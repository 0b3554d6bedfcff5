// Stand-in for the game's platform server (a host these machines lack): a plain HTTP server on this
// machine, started by the tests and by the engine console. It keeps its state in memory and answers
// from what it was sent and from platform-server.properties, the flags it hands out.
package host

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class PlatformServer(port: Int) {
    val settings = Properties()
    /** "type:identity" of each login -> its uid */
    val uids = ConcurrentHashMap<String, String>()
    /** order id -> what the order was created with, and the token that was credited to it */
    val orders = ConcurrentHashMap<String, Map<String, String>>()
    /** token of each credited purchase -> its order id (or "prepay") */
    val credited = ConcurrentHashMap<String, String>()
    val freePurchases = CopyOnWriteArrayList<Map<String, String>>()
    /** The path of each request, as it arrives */
    val requests = CopyOnWriteArrayList<String>()
    private val counter = AtomicInteger(100000)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    private fun ok(values: Map<String, Any?> = emptyMap()) = mapOf("Status" to "1", "Code" to "200") + values

    private fun refuse(code: String, msg: String) = mapOf("Status" to "0", "Code" to code, "Msg" to msg)

    private fun setting(name: String) = settings.getProperty(name, "")

    private val routes: Map<String, (Map<String, String>) -> Map<String, Any?>> = mapOf(
        "/login" to { p ->
            val identity = p["identity"].orEmpty()
            if (identity.isEmpty()) refuse("400", "login refused: no identity")
            else ok(mapOf("data" to mapOf(
                "uid" to uids.getOrPut(p["type"] + ":" + identity) { counter.incrementAndGet().toString() },
                "localCurrency" to setting("localCurrency"), "continentId" to setting("continentId"))))
        },
        "/startup" to { p ->
            val due = (p["version"]?.toIntOrNull() ?: 0) < setting("latest_version_code").toInt()
            ok(mapOf("isUpdate" to if (due) "1" else "0", "uprDesc" to setting("update_desc"),
                "isShowFloat" to setting("isShowFloat"), "isShowBBS" to setting("isShowBBS")))
        },
        "/active_info" to { p ->
            val prefix = p["gameid"] + "."
            val flags = settings.stringPropertyNames().filter { it.startsWith(prefix) }
            if (flags.isEmpty()) refuse("404", "unknown game")
            else ok(flags.associate { it.removePrefix(prefix) to setting(it) })
        },
        "/pay/order" to { p ->
            if (p["uid"] !in uids.values) refuse("403", "unknown player")
            else {
                val orderId = "EY" + counter.incrementAndGet()
                orders[orderId] = p
                ok(mapOf("data" to mapOf("orderId" to orderId)))
            }
        },
        "/pay/verify" to { p -> credit(p, p["orderid"]) },
        "/pay/back" to { p -> credit(p, p["orderid"]) },
        "/pay/prepay" to { p -> credit(p, null) },
        "/pay/free" to { p ->
            if (setting("free_buy") != "1") refuse("403", "free purchase is closed")
            else ok().also { freePurchases += p }
        },
        "/account/delete" to { p ->
            val identities = uids.filterValues { it == p["uid"] }.keys
            if (identities.isEmpty()) refuse("404", "unknown player")
            else ok().also { identities.forEach(uids::remove) }
        },
    )

    /** Credits a purchase token once: to its order, or with no order to a pre-registration reward. */
    @Synchronized
    private fun credit(p: Map<String, String>, orderId: String?): Map<String, Any?> {
        val token = p["token"].orEmpty()
        val order = orderId?.let { orders[it] ?: return refuse("404", "unknown order") }
        val uid = order?.get("uid") ?: p["uid"]
        return when {
            credited.containsKey(token) || order?.containsKey("token") == true -> refuse("409", "already credited")
            uid in setting("blacklist").split(",").filter { it.isNotBlank() } -> refuse("466", "account is blacklisted")
            else -> ok().also {
                credited[token] = orderId ?: "prepay"
                if (orderId != null) orders[orderId] = order!! + ("token" to token)
            }
        }
    }

    init {
        reset()
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").filter { it.contains("=") }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val route = routes[exchange.requestURI.path]
            val body = JSONObject(route?.invoke(form) ?: refuse("404", "no such route")).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (route == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** Back to the settings file and no state. */
    fun reset() {
        settings.clear()
        javaClass.getResourceAsStream("/platform-server.properties")!!.use(settings::load)
        uids.clear()
        orders.clear()
        credited.clear()
        freePurchases.clear()
        requests.clear()
    }
}
