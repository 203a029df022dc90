// Stand-in for the shop's API server, which can't be had here: a JDK HttpServer on this machine
// that keeps carts in memory and reads stores from stubs/stores.json. Every answer is the envelope
// {"code":0,"msg":"","userMsg":"","data":...}; a code other than 0 is a failure with msg.
@file:JvmName("ApiServer")

package apiserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** The path that datacontrol.ShopDataControl calls. */
const val STORE_LOCATION_PATH = "/web/api/shop/storeLocation/v1"

/** Usage: ApiServer [port] [stores.json]; port 8080 and stubs/stores.json by default. */
fun main(args: Array<String>) {
    val server = startApiServer(args.getOrNull(0)?.toInt() ?: 8080, File(args.getOrNull(1) ?: "stubs/stores.json"))
    println("API server on http://127.0.0.1:${server.address.port}")
}

/** Starts the server on the loopback address; port 0 takes a free one. */
fun startApiServer(port: Int, stores: File = File("stubs/stores.json")): HttpServer {
    val storeList = JSON.parseArray(stores.readText(), JSONObject::class.java)
    // (cartKey, staffId) -> ppid -> count, in the order first added
    val carts = HashMap<Pair<String, String>, LinkedHashMap<String, Int>>()
    fun cart(cartKey: String, staffId: String) = JSONObject().fluentPut("cartKey", cartKey).fluentPut("staffId", staffId)
        .fluentPut("items", carts[cartKey to staffId].orEmpty().map { (ppid, count) ->
            JSONObject().fluentPut("ppid", ppid).fluentPut("count", count)
        })

    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/web/api/autonomicCart/add/v1") { exchange ->
        val body = JSON.parseObject(exchange.requestBody.readBytes().decodeToString())
        val ppid = body.getString("ppid").orEmpty()
        val cartKey = body.getString("cartKey").orEmpty()
        val staffId = body.getString("staffId").orEmpty()
        if (ppid.isEmpty() || cartKey.isEmpty()) {
            answer(exchange, null, 1, "ppid and cartKey are required")
        } else synchronized(carts) {
            carts.getOrPut(cartKey to staffId) { LinkedHashMap() }.merge(ppid, 1, Int::plus)
            answer(exchange, cart(cartKey, staffId))
        }
    }
    server.createContext("/web/api/autonomicCart/list/v1") { exchange ->
        val query = query(exchange)
        synchronized(carts) { answer(exchange, cart(query["cartKey"].orEmpty(), query["staffId"].orEmpty())) }
    }
    server.createContext(STORE_LOCATION_PATH) { exchange ->
        val query = query(exchange)
        answer(exchange, storeList.firstOrNull {
            it.getString("storeId") == query["storeId"] &&
                (query["xtenant"] == null || it.getString("xtenant") == query["xtenant"])
        })
    }
    server.start()
    return server
}

private fun query(exchange: HttpExchange): Map<String, String> =
    exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split('=', limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
        key to value
    }

private fun answer(exchange: HttpExchange, data: Any?, code: Int = 0, msg: String = "") {
    val envelope = JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("userMsg", msg).fluentPut("data", data)
    val bytes = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(200, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
