/*
 * Declares a single-method hook that receives a request builder and can be written as a lambda.
 */
package app.http.interceptor

import com.ch999.lib.jiujihttp.request.RequestBuilder

fun interface RequestTracker {
    fun track(request: RequestBuilder<*>)
}
