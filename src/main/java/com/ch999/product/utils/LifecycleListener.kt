/*
 * Start and stop callbacks with empty default bodies, so implementers override only those they
 * need.
 */
package com.ch999.product.utils

interface LifecycleListener {
    fun onStart(): Unit {}
    fun onStop(): Unit {}
}
