/*
 * Supplies the default ExecutorFactory, which wraps the given HttpConfig in a
 * RetrofitRequestExecutor.
 */
package app.http.executor

import com.ch999.lib.jiujihttp.config.HttpConfig
import com.ch999.lib.jiujihttp.executor.retrofit.RetrofitRequestExecutor

class DefaultExecutorFactory : ExecutorFactory {
    override fun createExecutor(config: HttpConfig): RequestExecutor {
        // Each call constructs a new executor, so executors are never cached or shared.
        return RetrofitRequestExecutor(config)
    }
}
