// Stand-in for com.scorpio.baselib's HTTP client, which can't be had: the request builders that
// the project calls, sent over OkHttp, with callbacks on the main looper.
package com.scorpio.baselib.http

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class HttpClient {
    fun postString() = RequestBuilder(true)

    fun get() = RequestBuilder(false)

    class RequestBuilder(private val post: Boolean) {
        private var url = ""
        private var content = ""
        private val params = LinkedHashMap<String, String>()

        fun url(url: String) = apply { this.url = url }

        fun content(content: String) = apply { this.content = content }

        fun addParam(key: String, value: String) = apply { params[key] = value }

        fun build(): RequestCall {
            val httpUrl = url.toHttpUrl().newBuilder()
            params.forEach { (key, value) -> httpUrl.addQueryParameter(key, value) }
            val request = Request.Builder().url(httpUrl.build())
            if (post) request.post(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
            return RequestCall(request.build())
        }
    }

    class RequestCall(private val request: Request) {
        fun <T> execute(callback: Callback<T>) {
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { callback.onError(call, e, NO_ID) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = runCatching { response.use { callback.parseNetworkResponse(it, NO_ID) } }
                    main.post {
                        result.fold({ callback.onResponse(call, it, NO_ID) },
                            { callback.onError(call, it as? Exception ?: Exception(it), NO_ID) })
                    }
                }
            })
        }
    }

    private companion object {
        /** The project's requests carry no id. */
        const val NO_ID = -1
        val client = OkHttpClient()
        val main = Handler(Looper.getMainLooper())
    }
}

/**
 * parseNetworkResponse runs on the network thread; onResponse or onError then runs on the main
 * looper.
 */
abstract class Callback<T> {
    abstract fun parseNetworkResponse(response: Response, id: Int): T

    abstract fun onResponse(call: Call, response: T, id: Int)

    abstract fun onError(call: Call, e: Exception, id: Int)
}
