/*
 * Declares a single-method factory, so a lambda can supply executors from an HttpConfig.
 */
package app.http.executor

import com.ch999.lib.jiujihttp.config.HttpConfig

fun interface ExecutorFactory {
    fun createExecutor(config: HttpConfig): RequestExecutor
}
