/*
 * Gets any failure: network, HTTP status, non-zero code or parse error.
 */
package com.ch999.lib.jiujihttp.callback

fun interface ErrorCallback {
    fun onError(e: Throwable)
}
