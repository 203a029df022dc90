/*
 * Throttles a view's clicks using elapsed real time, which wall-clock changes do not move.
 */
package com.ch999.jiujibase.util

import android.os.SystemClock
import android.view.View

/**
 * Runs block with the view on a click, but ignores a click that comes less than intervalMillis
 * after the last one that ran.
 */
fun <T : View> T.clickWithTrigger(intervalMillis: Long = 600, block: (T) -> Unit) {
    // Kept per listener. Example with 600: a click at 1000 runs, 1500 is ignored, 1600 runs.
    var lastRun: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastRun.let { last -> last == null || now - last >= intervalMillis }) {
            lastRun = now
            block(this)
        }
    }
}
