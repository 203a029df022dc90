/*
 * Exercises the request builder library against a MockWebServer: how parameters, headers, bodies
 * and uploads go on the wire, how results reach callbacks, suspend functions and LiveData, how the
 * HTTP cache and timeouts behave, how failures surface, and how tags cancel calls. Every response
 * is queued before its request and served in order, and each ok() body is a code-0 envelope whose
 * data holds a name. Suspend calls go through run(), which launches on Dispatchers.Main and spins
 * the paused main looper with waitFor until the call finishes.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.http.executor.DefaultExecutorFactory
import app.http.executor.RequestExecutor
import app.http.interceptor.CancelTagInterceptor
import app.http.interceptor.RequestTracker
import app.http.interceptor.TagRegistry
import com.alibaba.fastjson.JSONException
import com.ch999.lib.jiujihttp.callback.CallbackAdapter
import com.ch999.lib.jiujihttp.callback.ResponseCallback
import com.ch999.lib.jiujihttp.config.HttpConfig
import com.ch999.lib.jiujihttp.method.RequestMethod
import com.ch999.lib.jiujihttp.request.DefaultRequestBuilder
import com.ch999.lib.jiujihttp.request.RequestBuilder
import com.ch999.lib.jiujihttp.response.GenericResponse
import exceptions.TypeResolveException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.file.Files
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class HttpLibraryTest {
    /**
     * The data object of each ok() envelope is expected to map onto this mutable name.
     */
    class User {
        var name = ""
    }

    /**
     * JUnit makes a new test instance per test, so each test has its own server, shut down after
     * it.
     */
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * Each call builds a new MockResponse, because a response's body buffer is consumed once it is
     * served or read.
     */
    private fun ok(name: String = "ann") = MockResponse().setBody("""{"code":0,"msg":"","userMsg":"","data":{"name":"$name"}}""")

    /**
     * A null executor leaves the builder's own executor in place; every URL points at /u on this
     * test's server.
     */
    private fun builder(executor: RequestExecutor? = null): RequestBuilder<User> =
        DefaultRequestBuilder<User>(User::class.java).setUrl(server.url("/u").toString())
            .apply { if (executor != null) setRequestExecutor(executor) }

    /**
     * Tests pass a config to give requests a cache directory or a request tracker.
     */
    private fun executor(config: HttpConfig = HttpConfig()) = DefaultExecutorFactory().createExecutor(config)

    /** Runs a suspending call on the main thread, as the app would. */
    private fun <R> run(block: suspend () -> R): R {
        var result: Result<R>? = null
        // Dispatchers.Main posts to the main looper, which Robolectric keeps paused until waitFor
        // idles it; runCatching keeps a failure so getOrThrow rethrows it on the test thread.
        CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    private fun name(builder: RequestBuilder<User>) = run { builder.await() }.name

    @Test
    fun sendsParamsHeadersAndBodies() {
        // Six responses for six requests: the query one, the JSON body, the form, and three
        // uploads.
        repeat(6) { server.enqueue(ok()) }
        // The pair with a null key and the parameter with a null value are both expected to be
        // left out, giving a=1&b=x&d=2.
        assertEquals("ann", name(builder().addParam("a", 1).addPairs("b" to "x", null to "y")
            .addParams(mapOf("c" to null)).putParam("d", 2).addHeaders(mapOf("h" to "v"))))
        server.takeRequest().run {
            assertEquals("GET /u?a=1&b=x&d=2", "$method $path")
            assertEquals("v", getHeader("h"))
        }
        // A map body is expected to go out as JSON with a JSON content type.
        name(builder().setMethod(RequestMethod.POST).setBody(mapOf("k" to 1)))
        server.takeRequest().run {
            assertEquals("POST {\"k\":1}", "$method ${body.readUtf8()}")
            assertTrue(getHeader("Content-Type")!!.startsWith("application/json"))
        }
        // Form fields alone give a URL-encoded body.
        name(builder().setMethod(RequestMethod.POST).addFormField("f", 1))
        assertEquals("f=1", server.takeRequest().body.readUtf8())

        val file = File.createTempFile("upload", ".txt").apply { writeText("hello") }
        val context = RuntimeEnvironment.getApplication()
        // Three ways of naming the same temp file must each give a multipart body holding the form
        // field and a file part named after the file.
        for (upload in listOf(builder().setFile(file), builder().setFileUri(context, Uri.fromFile(file)),
            builder().setContextUri(context, Uri.fromFile(file)))) {
            name(upload.setMethod(RequestMethod.POST).addFormField("f", 1))
            val body = server.takeRequest().body.readUtf8()
            assertTrue(body, "name=\"f\"" in body && "filename=\"${file.name}\"" in body && "hello" in body)
        }
    }

    @Test
    fun deliversTypedResults() {
        // Six responses, one for each delivery style below.
        repeat(6) { server.enqueue(ok()) }
        val got = mutableListOf<Any>()
        // Rethrowing in onError means a failure adds no entry, so the waitFor below times out
        // instead of passing.
        builder().execute(object : ResponseCallback<User>() {
            override fun onSuccess(data: User) { got += "execute ${data.name}" }
            override fun onError(e: Throwable) = throw e
        })
        builder().enqueue({ got += "enqueue ${it.name}" }, { throw it })
        // Typed as a Map, the data object is expected to arrive as name to value pairs.
        builder().enqueueCallback(object : ResponseCallback<Map<String, String>>() {
            override fun onSuccess(data: Map<String, String>) { got += "map ${data["name"]}" }
            override fun onError(e: Throwable) = throw e
        })
        // enqueueGeneric hands over the whole envelope, so its code and its data are both visible.
        builder().enqueueGeneric(object : ResponseCallback<GenericResponse<User>>() {
            override fun onSuccess(data: GenericResponse<User>) { got += "generic ${data.code} ${data.data!!.name}" }
            override fun onError(e: Throwable) = throw e
        })
        // The success callback set beforehand is expected to fire even though enqueue gets empty
        // lambdas.
        builder().setSuccessCallback { got += "stored ${it.name}" }.enqueue({}, {})
        // No send call follows: setting the adapter is expected to start the request and hand over
        // the raw response text.
        builder().setCallbackAdapter(object : CallbackAdapter {
            override fun onResponse(body: String) { got += "raw $body" }
            override fun onFailure(e: Throwable) = throw e
        })
        // The six requests finish in no fixed order, so entries are compared as a set.
        waitFor { got.size == 6 }
        assertEquals(setOf("execute ann", "enqueue ann", "map ann", "generic 0 ann", "stored ann", "raw ${ok().getBody()!!.readUtf8()}"), got.toSet())
    }

    @Test
    fun suspendAndLiveData() {
        // Eight responses: the first await, five suspend variants and the two LiveData observers.
        repeat(8) { server.enqueue(ok()) }
        val states = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner, so every loading state posted is recorded.
        val loading = MutableLiveData<Boolean>().apply { observeForever { states += it } }
        val dialog = Dialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals("ann", name(builder().setLoadingLiveData(loading).setLoadingDialog(dialog)))
        // Loading is expected to turn true before the request and false after it.
        assertEquals(listOf(true, false), states)
        // The dialog must have been shown during the request and dismissed by its end.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(dialog.isShowing)

        var called = ""
        // awaitSuccess runs its block with the data and also returns the result.
        assertEquals("ann", run { builder().awaitSuccess { called = it.name } }.getOrThrow().name)
        assertEquals("ann", called)
        assertEquals("ann", run { builder().awaitResult(null, null) }.getOrThrow().name)
        assertEquals("ann", run { builder().waitResponse() }.name)
        assertEquals("ann", run { builder().waitSuccess() }.getOrThrow().name)
        assertEquals("ann", run { builder().waitResult() }.getOrThrow().name)
        val data = MutableLiveData<User>()
        val result = MutableLiveData<Result<User>>()
        // Both observers send at once, so the wait covers two requests in flight.
        builder().observeData(data)
        builder().observeResult(result)
        waitFor { data.value != null && result.value != null }
        assertEquals("ann", result.value!!.getOrThrow().name)
    }

    @Test
    fun cacheAndTimeouts() {
        val executor = executor(HttpConfig(cacheDir = Files.createTempDirectory("cache").toFile()))
        listOf("a", "b", "c", "d").forEach { server.enqueue(ok(it)) }
        fun get(builder: RequestBuilder<User>) = name(builder)
        // a is fetched and stored for 60 s, so the plain request after it is served from cache.
        assertEquals("a", get(builder(executor).setMaxCacheTime(60)))
        assertEquals("a", get(builder(executor)))
        // noCache goes to the network and setWriteCache(false) keeps b out of the cache, so the
        // next plain request still gets a; only two requests have reached the server.
        assertEquals("b", get(builder(executor).noCache().setWriteCache(false)))
        assertEquals("a", get(builder(executor)))
        assertEquals(2, server.requestCount)
        // stored with no freshness: stale at once, unless a cache timeout allows it
        assertEquals("c", get(builder(executor).noCache()))
        // c is stale, so the plain request goes to the network and stores d.
        assertEquals("d", get(builder(executor)))
        // A 60 s cache timeout lets the stale d be served without a request, and forceCache serves
        // it too: four requests in all.
        assertEquals("d", get(builder(executor).setCacheTimeoutMillis(60_000)))
        assertEquals("d", get(builder(executor).forceCache()))
        assertEquals(4, server.requestCount)

        // Headers are held back 2 s against a 200 ms read timeout, so the call fails with
        // SocketTimeoutException.
        server.enqueue(ok().setHeadersDelay(2, SECONDS))
        assertTrue(run { builder().setReadTimeout(200).awaitResult(null, null) }.exceptionOrNull() is SocketTimeoutException)
    }

    @Test
    fun failures() {
        // A non-zero code is a failure carrying msg, an HTTP 500 becomes an HttpException, and a
        // body that is not JSON fails with fastjson's JSONException.
        server.enqueue(MockResponse().setBody("""{"code":5,"msg":"no stock"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json"))
        val errors = List(3) { run { builder().awaitResult(null, null) }.exceptionOrNull() }
        assertEquals("no stock", errors[0]!!.message)
        assertEquals(500, (errors[1] as HttpException).code())
        assertTrue(errors[2] is JSONException)
        val nothingCached = builder(executor(HttpConfig(cacheDir = Files.createTempDirectory("cache").toFile())))
        // forceCache on an empty cache is expected to end in 504, OkHttp's answer when a request
        // may only be served from cache.
        assertEquals(504, (run { nothingCached.forceCache().awaitResult(null, null) }.exceptionOrNull() as HttpException).code())
        // With no class given the response type cannot be resolved, and that comes back as the
        // call's failure.
        val untyped = DefaultRequestBuilder<User>(null).setUrl(server.url("/").toString())
        assertTrue(run { untyped.awaitResult(null, null) }.exceptionOrNull() is TypeResolveException)
    }

    @Test
    fun cancelsByTag() {
        server.enqueue(ok())
        // The second response waits 5 s, so the tagged call is still pending when it is cancelled.
        server.enqueue(ok().setHeadersDelay(5, SECONDS))
        val executor = executor()
        name(builder(executor).setTag("t"))
        // The finished tagged request reached the server with no cancel_tag header.
        assertNull(server.takeRequest().getHeader("cancel_tag"))
        var error: Throwable? = null
        builder(executor).setTag("t").enqueue({}, { error = it })
        // Cancelling only after the server holds the second request means the cancel hits a call
        // in flight.
        waitFor { server.requestCount == 2 }
        executor.cancel("t")
        waitFor { error != null }
        assertTrue(error is IOException)
        // After the cancel the registry keeps the tag but marks it inactive.
        assertEquals(false, TagRegistry.activeTags()["t"])

        // a call whose tag is not active is cancelled by the interceptor
        val call = OkHttpClient.Builder().addInterceptor(CancelTagInterceptor()).build()
            .newCall(Request.Builder().url(server.url("/")).header("cancel_tag", "t").build())
        // Tag t is inactive only because of the cancel above, so this part relies on running after
        // it.
        assertThrows(IOException::class.java) { call.execute() }
        assertTrue(call.isCanceled())
    }

    @Test
    fun tracksEachRequest() {
        server.enqueue(ok())
        val tracked = mutableListOf<RequestBuilder<*>>()
        // The tracker is expected to get the very builder that was sent, exactly once.
        val request = builder(executor(HttpConfig(requestTracker = RequestTracker { tracked += it })))
        name(request)
        assertEquals(listOf(request), tracked)
    }
}
