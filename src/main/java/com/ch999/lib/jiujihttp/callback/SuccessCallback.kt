/*
 * A fun interface, so a Kotlin lambda can stand in for it.
 */
package com.ch999.lib.jiujihttp.callback

fun interface SuccessCallback<T> {
    fun onSuccess(data: T)
}
