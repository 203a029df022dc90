/*
 * RetrofitRequestExecutor calls one of the two once per send, on the main thread.
 */
package com.ch999.lib.jiujihttp.callback

/**
 * The raw level: the response body as text, or the failure.
 */
interface CallbackAdapter {
    fun onResponse(body: String)

    fun onFailure(e: Throwable)
}
