/*
 * Defines how requests are sent: through a raw adapter, through a typed callback, or by suspending
 * for a typed result, plus cancelling by tag.
 */
package app.http.executor

import com.ch999.lib.jiujihttp.callback.CallbackAdapter
import com.ch999.lib.jiujihttp.callback.ResponseCallback
import com.ch999.lib.jiujihttp.request.RequestBase

interface RequestExecutor {

    fun send(request: RequestBase, callback: CallbackAdapter)

    fun <T> sendWithCallback(request: RequestBase, callback: ResponseCallback<T>)

    suspend fun <T> sendAwait(request: RequestBase): T

    fun cancel(tag: String)
}
