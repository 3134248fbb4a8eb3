/*
 * Stand-in for the CMS server, which cannot be had here: a small HTTP server of this project's own
 * that serves exactly the calls ApiService makes, from cms-data.json beside this file. It filters and
 * pages for real (pages counted from 0, AppInfoUtils' page size) and is the sign-in stand-in too: it
 * hands out its one account's token and answers the current user for that token only.
 */
package stubs.cms

import com.dalrotia.client.util.AppInfoUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class CmsServer(private val dir: File = File("stubs/cms")) {
    private class Account(val token: String, val officialId: Int, val userName: String, val avatar: String)

    private class Item(
        val id: Int,
        @SerializedName("concatTitle", alternate = ["title"]) val title: String,
        val dataObjId: Int,
        val extLink: String?,
        val statusFlag: String,
        val officialId: Int
    )

    private class Data(val account: Account, val items: List<Item>)

    private val gson = Gson()
    private val data = gson.fromJson(File(dir, "cms-data.json").readText(), Data::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /**
     * Every request seen, as "METHOD path?query body".
     */
    val requests = CopyOnWriteArrayList<String>()
    val url get() = "http://127.0.0.1:${server.address.port}"
    val token get() = data.account.token

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        requests += "${exchange.requestMethod} ${exchange.requestURI} $body".trim()
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val page = query["page"]?.toInt() ?: 0
        val account = data.account
        val signedIn = exchange.requestHeaders.getFirst("token") == account.token
        // Slashes are merged as web servers do: a path sent as //api/... parses as authority "api".
        val path = (exchange.requestURI.authority.orEmpty() + exchange.requestURI.path).trimStart('/')
        val answer: Any = when {
            path == "avatar.png" -> return send(exchange, 200, File(dir, account.avatar).readBytes(), "image/png")
            path == "api/login/token" ->
                mapOf("msg" to "success", "token" to account.token, "officialId" to account.officialId)
            path == "api/user/currentUserInfo" ->
                if (signedIn) {
                    mapOf("msg" to "success", "data" to mapOf(
                        "userId" to account.officialId, "userName" to account.userName, "avatar" to "$url/${account.avatar}"
                    ))
                } else mapOf("msg" to "token invalid")
            !signedIn -> return send(exchange, 401, "{\"msg\":\"token invalid\"}")
            path == "api/product/cmsContent/getMyListByDetails" -> {
                val filter = gson.fromJson(body, JsonObject::class.java)
                data.items.filter {
                    it.officialId == filter["officialId"].asInt && it.statusFlag == filter["status"].asString
                }.page(page)
            }
            path == "api/product/cmsContent/appPageCmsContentList" ->
                data.items.filter { it.statusFlag == "1" && it.title.contains(query["keyword"].orEmpty()) }
                    .page(page)
            path == "api/product/cmsContent/auditList" ->
                data.items.filter { it.statusFlag == "2" && it.officialId == account.officialId }
            else -> return send(exchange, 404, "{\"msg\":\"not found\"}")
        }
        send(exchange, 200, gson.toJson(answer))
    }

    private fun List<Item>.page(page: Int) =
        drop(page * AppInfoUtils.appPageSize).take(AppInfoUtils.appPageSize)

    private fun send(exchange: HttpExchange, status: Int, text: String) =
        send(exchange, status, text.toByteArray(), "application/json; charset=utf-8")

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
