/*
 * Turns a RequestBase into an OkHttp call through a private Retrofit service. It delivers the
 * answer in one of three ways: raw text to a CallbackAdapter, a converted value to a
 * ResponseCallback, or a suspended result. Every path goes through call(), which registers the
 * cancel tag, and through bodyOf for the response; the typed paths then pass through convert. The
 * interceptors read each request's settings back from the RequestBase stored as the OkHttp tag.
 */
package com.ch999.lib.jiujihttp.executor.retrofit

import android.os.Handler
import android.os.Looper
import app.http.executor.RequestExecutor
import app.http.interceptor.CancelTagInterceptor
import app.http.interceptor.CancelTagInterceptor.Companion.CANCEL_TAG
import app.http.interceptor.TagRegistry
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.ch999.lib.jiujihttp.callback.CallbackAdapter
import com.ch999.lib.jiujihttp.callback.ResponseCallback
import com.ch999.lib.jiujihttp.config.HttpConfig
import com.ch999.lib.jiujihttp.method.RequestMethod
import com.ch999.lib.jiujihttp.request.RequestBase
import com.ch999.lib.jiujihttp.request.RequestBuilder
import com.ch999.lib.jiujihttp.response.GenericResponse
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

/**
 * Sends requests with one OkHttpClient and one Retrofit built from the config. Callbacks run on
 * the main thread. A body is a GenericResponse: code 0 gives its data, any other code a failure
 * with its msg.
 */
class RetrofitRequestExecutor(private val config: HttpConfig) : RequestExecutor {

    /**
     * Both methods take the full URL and pass the RequestBase as a tag for the interceptors;
     * params go into the query string for POST too.
     */
    private interface Service {
        @GET
        fun get(
            @Url url: String, @QueryMap params: Map<String, String>,
            @HeaderMap headers: Map<String, String>, @Tag request: RequestBase
        ): Call<ResponseBody>

        @POST
        fun post(
            @Url url: String, @QueryMap params: Map<String, String>,
            @HeaderMap headers: Map<String, String>, @Body body: RequestBody, @Tag request: RequestBase
        ): Call<ResponseBody>
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(CancelTagInterceptor())
        .addInterceptor { chain ->
            // This request's own timeouts and cache use.
            val request = chain.request().tag(RequestBase::class.java)
                ?: return@addInterceptor chain.proceed(chain.request())
            // Each with...Timeout call returns a new chain, so the overrides stack; a value of 0
            // keeps the client's configured timeout.
            var next = chain
            if (request.readTimeoutMillis > 0) next = next.withReadTimeout(request.readTimeoutMillis.toInt(), MILLISECONDS)
            if (request.writeTimeoutMillis > 0) next = next.withWriteTimeout(request.writeTimeoutMillis.toInt(), MILLISECONDS)
            if (request.connectTimeoutMillis > 0) next = next.withConnectTimeout(request.connectTimeoutMillis.toInt(), MILLISECONDS)
            // cacheOnly is checked first, so it wins when both flags are set. Under FORCE_CACHE a
            // missing entry comes back as OkHttp's 504, which bodyOf throws as an HttpException.
            val cacheControl = when {
                request.cacheOnly -> CacheControl.FORCE_CACHE
                request.networkOnly -> CacheControl.FORCE_NETWORK
                // Stale at once, then usable for cacheTimeoutMillis whatever the server said.
                request.cacheTimeoutMillis > 0 -> CacheControl.Builder().maxAge(0, SECONDS)
                    .maxStale(request.cacheTimeoutMillis.toInt(), MILLISECONDS).build()
                else -> null
            }
            val builder = chain.request().newBuilder()
            next.proceed(if (cacheControl == null) builder.build() else builder.cacheControl(cacheControl).build())
        }
        .addNetworkInterceptor { chain ->
            // Rewrites what the cache reads from the response before it stores it.
            val response = chain.proceed(chain.request())
            val request = chain.request().tag(RequestBase::class.java)
            when {
                request == null -> response
                !request.writeCache -> response.newBuilder().header("Cache-Control", "no-store").build()
                request.maxCacheTimeSeconds >= 0 -> response.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "max-age=${request.maxCacheTimeSeconds}").build()
                else -> response
            }
        }
        .readTimeout(config.readTimeoutMillis, MILLISECONDS)
        .writeTimeout(config.writeTimeoutMillis, MILLISECONDS)
        .connectTimeout(config.connectTimeoutMillis, MILLISECONDS)
        .apply { config.cacheDir?.let { cache(Cache(it, config.cacheSize)) } }
        .build()

    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(client)
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .build()
        .create(Service::class.java)

    /**
     * A non-2xx status or a failed body read is caught by runCatching, so the adapter gets exactly
     * one of its methods.
     */
    override fun send(request: RequestBase, callback: CallbackAdapter) {
        call(request).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                runCatching { bodyOf(response) }.fold(callback::onResponse, callback::onFailure)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = callback.onFailure(t)
        })
    }

    override fun <T> sendWithCallback(request: RequestBase, callback: ResponseCallback<T>) {
        // T is read from the callback's class; the request's type provider takes precedence over
        // the config's.
        val type = (request.typeProvider ?: config.typeProvider).resolveClassType(callback.javaClass)
        send(request, object : CallbackAdapter {
            // Conversion runs on the main thread, where onResponse arrives; a non-zero code or a
            // parse error goes to onError.
            override fun onResponse(body: String) =
                runCatching { convert<T>(request, body, type) }.fold(callback::onSuccess, callback::onError)

            override fun onFailure(e: Throwable) = callback.onError(e)
        })
    }

    override suspend fun <T> sendAwait(request: RequestBase): T {
        // The type comes from resultParam instead of a callback; HTTP, parse and non-zero-code
        // failures are all thrown to the caller.
        val type = (request.typeProvider ?: config.typeProvider).resolveParam(request.resultParam)
        return convert(request, bodyOf(call(request).awaitResponse()), type)
    }

    /**
     * Marks the tag inactive, then cancels every queued or running call that carries it in the
     * cancel header; call() marks the tag active again on the next send with it.
     */
    override fun cancel(tag: String) {
        TagRegistry.setActive(tag, false)
        (client.dispatcher.queuedCalls() + client.dispatcher.runningCalls())
            .filter { it.request().header(CANCEL_TAG) == tag }
            .forEach { it.cancel() }
    }

    private fun call(request: RequestBase): Call<ResponseBody> {
        (request as? RequestBuilder<*>)?.let { config.requestTracker?.track(it) }
        // Copied, so adding the cancel header never changes the request's own map.
        val headers = request.headers.toMutableMap()
        request.tag?.let {
            TagRegistry.setActive(it, true)
            headers[CANCEL_TAG] = it
        }
        // Only POST sends a body; any other method string is sent as GET.
        return if (request.method == RequestMethod.POST) {
            service.post(request.url, request.params, headers, bodyOf(request), request)
        } else {
            service.get(request.url, request.params, headers, request)
        }
    }

    /**
     * A file goes as a multipart part beside the form fields; form fields alone as a form; else the
     * JSON body.
     */
    private fun bodyOf(request: RequestBase): RequestBody {
        val file = request.filePart
        return when {
            // Example: a file with formFields {a=1, b=2} gives parts a and b, then the file, in
            // insertion order.
            file != null -> MultipartBody.Builder().setType(MultipartBody.FORM)
                .apply { request.formFields.forEach { (key, value) -> addFormDataPart(key, value) } }
                .addPart(file).build()
            request.formFields.isNotEmpty() -> FormBody.Builder()
                .apply { request.formFields.forEach { (key, value) -> add(key, value) } }.build()
            else -> request.body.orEmpty().toRequestBody("application/json; charset=utf-8".toMediaType())
        }
    }

    /**
     * A non-2xx status throws an HttpException that carries the response.
     */
    private fun bodyOf(response: Response<ResponseBody>): String =
        if (response.isSuccessful) response.body()!!.string() else throw HttpException(response)

    /**
     * A GenericResponse type gets the whole envelope, any other type the envelope's data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> convert(request: RequestBase, body: String, type: Type): T {
        // Only GenericResponse itself, raw or parameterized, counts as whole; a subclass of it is
        // wrapped like any data type.
        val whole = type == GenericResponse::class.java ||
            (type as? ParameterizedType)?.rawType == GenericResponse::class.java
        // Example: for String the converter gets GenericResponse<String> and the data string is
        // returned; for GenericResponse<User> the envelope itself is returned.
        val envelopeType = if (whole) type else ParameterizedTypeImpl(arrayOf(type), null, GenericResponse::class.java)
        val envelope = (request.converter ?: config.converter).convert(body, envelopeType) as GenericResponse<*>
        // Checked in both modes, so a whole-envelope caller never sees a non-zero code; the
        // exception message is msg, which may be null.
        if (envelope.code != 0) throw IllegalStateException(envelope.msg)
        return (if (whole) envelope else envelope.data) as T
    }
}
