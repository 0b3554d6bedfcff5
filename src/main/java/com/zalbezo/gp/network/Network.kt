/*
 * Sends form posts to the platform server and parses the JSON answers with Moshi. post starts a
 * coroutine in networkScope, runs the request and the parsing on the IO dispatcher, then calls
 * back on the main thread. cancelScope stops every unfinished request, and no callback runs for
 * those requests.
 */
package com.zalbezo.gp.network

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zalbezo.eyousdklib.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Every request to the platform server runs in this scope. */
internal val networkScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * The Kotlin reflection adapters are added last, so Moshi's built-in adapters take precedence.
 */
private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

/** Cancels the requests still running; later requests run as before. */
fun cancelScope() = networkScope.coroutineContext.cancelChildren()

/**
 * Posts params, with the game id, to path on the platform server (the platform_server_url
 * setting) and parses the JSON answer into type. onSuccess or onFailure runs on the main thread;
 * a failed request reaches onFailure with its message.
 */
fun <T> post(context: Context, path: String, params: Map<String, String>, type: Class<T>,
             onSuccess: (T) -> Unit, onFailure: (String) -> Unit) {
    val url = context.getString(R.string.platform_server_url) + path
    // gameid is added after params, so it replaces any gameid already in params.
    val form = params + ("gameid" to context.getString(R.string.zalbezo_id))
    networkScope.launch {
        runCatching {
            withContext(Dispatchers.IO) {
                // A JSON null answer parses to null and so becomes a failure.
                moshi.adapter(type).fromJson(send(url, form)) ?: throw IOException("empty answer from $path")
            }
        }.onSuccess(onSuccess).onFailure {
            // Rethrown so that a cancelled request ends quietly instead of reaching onFailure.
            if (it is CancellationException) throw it
            onFailure(it.message ?: it.toString())
        }
    }
}

private fun send(url: String, params: Map<String, String>): String {
    // Example: uid "a b" and gameid "7" give the body uid=a+b&gameid=7.
    val body = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = "POST"
        // Connecting and reading may each take up to ten seconds before the request fails.
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Any status but 200 fails, with a message such as "HTTP 500 from" followed by the URL.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            throw IOException("HTTP ${connection.responseCode} from $url")
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
}
