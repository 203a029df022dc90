/*
 * Logs verbose messages under one fixed tag through android.util.Log.
 */
package log

import android.util.Log

object Logger {
    fun v(msg: String) {
        Log.v("jiujihttp", msg)
    }
}
