/*
 * RetrofitRequestExecutor sends server error codes and conversion failures to onError.
 */
package com.ch999.lib.jiujihttp.callback

/**
 * An abstract class, so that T can be read from a subclass's generic superclass.
 */
abstract class ResponseCallback<T> {
    abstract fun onSuccess(data: T)

    abstract fun onError(e: Throwable)
}
