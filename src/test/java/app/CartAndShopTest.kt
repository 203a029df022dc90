/*
 * Robolectric tests that send cart and store-location requests to a local API server, started
 * fresh for each test and stopped after it. Each test points the base URL property at the server's
 * port, fires a request with a CartResult or a view model, then spins the main looper through
 * waitFor until a result or an error arrives. Carts live in server memory keyed by cart key and
 * staff id, so each test starts with empty carts.
 */
package app

import apiserver.startApiServer
import app.cart.CartRequest
import com.ch999.cart.model.ScanCartListBean
import com.ch999.jiujibase.request.BaseRequest
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.topic.viewmodel.TopicViewModel
import com.sun.net.httpserver.HttpServer
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartAndShopTest {
    private lateinit var server: HttpServer

    /** Collects what the callback receives: the cart, or the error's message and code. */
    class CartResult : ResultCallback<ScanCartListBean>(null) {
        var cart: ScanCartListBean? = null
        var error: Pair<String?, Int>? = null

        override fun onSucc(data: ScanCartListBean?, first: String?, second: String?, status: Int) {
            cart = data
        }

        override fun onError(call: Call, e: Exception, what: Int) {
            error = e.message to what
        }
    }

    @Before
    fun startServer() {
        // Port 0 takes a free port, so the URL below must read the actual one from the server
        // address.
        server = startApiServer(0)
        System.setProperty(BaseRequest.BASE_URL_KEY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() = server.stop(0)

    private fun send(request: (CartResult) -> Unit) = CartResult().also { result ->
        request(result)
        // Either field being set ends the wait; a request that never answers fails once waitFor
        // runs out of rounds.
        waitFor { result.cart != null || result.error != null }
    }

    /**
     * Maps each item's ppid to its count; a null cart fails here with NullPointerException.
     */
    private fun counts(cart: ScanCartListBean?) = cart!!.items.associate { it.ppid to it.count }

    @Test
    fun addThenList() {
        // Adding "100" twice merges into one item with count 2, since the server adds 1 to the
        // count on each add.
        for (ppid in listOf("100", "200", "100")) {
            val added = send { CartRequest().addToCart(ppid, "key1", "staff1", it) }
            assertEquals("key1", added.cart!!.cartKey)
        }
        assertEquals(mapOf("100" to 2, "200" to 1), counts(send { CartRequest().listCart("key1", "staff1", it) }.cart))
        // The same cart key under another staff id is a separate cart, so it lists empty.
        assertEquals(emptyMap<String, Int>(), counts(send { CartRequest().listCart("key1", "staff2", it) }.cart))
    }

    @Test
    fun emptyPpidReachesOnError() {
        val result = send { CartRequest().addToCart("", "key1", "staff1", it) }
        // The server answers code 1 with this message; the test expects both to reach onError as
        // the message and the what argument.
        assertEquals("ppid and cartKey are required" to 1, result.error)
    }

    @Test
    fun shopLocation() {
        val model = TopicViewModel()
        fun load(storeId: String) = model.run {
            // Cleared before each load, so the wait sees this call's result and not the previous
            // one.
            shopInfoResult.value = null
            loadShopLocation(storeId, "0")
            waitFor { shopInfoResult.value != null }
            shopInfoResult.value!!
        }
        val found = load("2")
        assertTrue(found.isSucc)
        assertEquals("北京路店", found.data!!.name)
        assertEquals(25.0533, found.data!!.latitude, 0.0)

        val unknown = load("99")
        assertFalse(unknown.isSucc)
        assertEquals("没有查询到门店位置信息", unknown.msg)

        // With the server stopped the request cannot connect, and the view model is expected to
        // post its failure message.
        server.stop(0)
        assertEquals("获取门店位置信息失败", load("2").msg)
    }
}
