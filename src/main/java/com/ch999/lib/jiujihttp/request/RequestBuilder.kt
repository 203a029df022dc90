/*
 * Declares a chainable builder for one HTTP request. Most setters return the same builder type, so
 * URL, cache, timeouts, params, headers, body and callbacks can be set in one expression before a
 * terminal call runs the request. Terminal calls come in callback form (enqueue, execute,
 * enqueueCallback, enqueueGeneric), suspending form (await and its Result-returning variants) and
 * LiveData form (observeData, observeResult). T is the result type carried by the success
 * callbacks, await and the LiveData targets.
 */
package com.ch999.lib.jiujihttp.request

import android.app.Dialog
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.ch999.lib.jiujihttp.callback.CallbackAdapter
import com.ch999.lib.jiujihttp.callback.ErrorCallback
import com.ch999.lib.jiujihttp.callback.ResponseCallback
import com.ch999.lib.jiujihttp.callback.SuccessCallback
import com.ch999.lib.jiujihttp.response.GenericResponse
import converter.ResponseBodyConverter
import app.http.executor.RequestExecutor
import typeresolve.TypeProvider
import java.io.File

interface RequestBuilder<T> : RequestBase {

    fun setContextUri(context: Context, uri: Uri): RequestBuilder<T>

    fun setFileUri(context: Context, uri: Uri): RequestBuilder<T>

    fun setUrl(url: String): RequestBuilder<T>

    fun setTag(tag: String): RequestBuilder<T>

    fun setCacheTimeoutMillis(timeoutMillis: Long): RequestBuilder<T>

    fun setMaxCacheTime(maxCacheTimeSeconds: Long): RequestBuilder<T>

    fun setWriteCache(writeCache: Boolean): RequestBuilder<T>

    fun noCache(): RequestBuilder<T>

    fun forceCache(): RequestBuilder<T>

    fun setTypeProvider(typeProvider: TypeProvider): RequestBuilder<T>

    fun setLoadingLiveData(loadingLiveData: MutableLiveData<Boolean>?): RequestBuilder<T>

    fun setLoadingDialog(loadingDialog: Dialog?): RequestBuilder<T>

    /**
     * Unlike the other setters this returns Unit, so it cannot sit in the middle of a call chain
     * and must be called as its own statement.
     */
    fun setCallbackAdapter(callback: CallbackAdapter)

    fun setReadTimeout(readTimeoutMillis: Long): RequestBuilder<T>

    fun setWriteTimeout(writeTimeoutMillis: Long): RequestBuilder<T>

    fun setConnectTimeout(connectTimeoutMillis: Long): RequestBuilder<T>

    fun setRequestExecutor(requestExecutor: RequestExecutor): RequestBuilder<T>

    fun setResponseConverter(responseBodyConverter: ResponseBodyConverter): RequestBuilder<T>

    fun addParams(params: Map<String, Any?>?): RequestBuilder<T>

    fun addPairs(vararg params: Pair<String?, Any?>): RequestBuilder<T>

    fun addParam(key: String, value: Any?): RequestBuilder<T>

    fun putParam(key: String, value: Any): RequestBuilder<T>

    fun addHeaders(headers: Map<String, Any?>?): RequestBuilder<T>

    fun addHeader(key: String, value: Any?): RequestBuilder<T>

    fun setBody(body: Any?): RequestBuilder<T>

    fun addFormField(key: String?, value: Any?): RequestBuilder<T>

    fun setFile(file: File): RequestBuilder<T>

    fun setMethod(method: String): RequestBuilder<T>

    /**
     * This method declares its own T, which shadows the builder's T, so the callback's result type
     * is chosen per call and need not match the builder's.
     */
    fun <T> enqueueCallback(callback: ResponseCallback<T>)

    /**
     * R must be a GenericResponse subtype parameterised by the builder's T.
     */
    fun <R : GenericResponse<T>> enqueueGeneric(callback: ResponseCallback<R>)

    fun execute(callback: ResponseCallback<T>)

    fun enqueue(successCallback: SuccessCallback<T>, errorCallback: ErrorCallback)

    /**
     * Both callbacks are optional because successCallback defaults to null; the value comes back
     * directly as T rather than inside a Result.
     */
    suspend fun await(successCallback: SuccessCallback<T>? = null): T

    /**
     * Kept for existing callers; the IDE replacement it offers is await.
     */
    @Deprecated(
        message = "use await instead",
        replaceWith = ReplaceWith("await")
    )
    suspend fun waitResponse(
        successCallback: SuccessCallback<T>? = null,
    ): T

    @Deprecated(
        message = "use awaitSuccess instead",
        replaceWith = ReplaceWith("awaitSuccess")
    )
    suspend fun waitSuccess(successCallback: SuccessCallback<T>? = null): Result<T>

    suspend fun awaitSuccess(successCallback: SuccessCallback<T>? = null): Result<T>

    @Deprecated(
        message = "use awaitResult instead",
        replaceWith = ReplaceWith("awaitResult")
    )
    suspend fun waitResult(
        successCallback: SuccessCallback<T>? = null,
        errorCallback: ErrorCallback? = null
    ): Result<T>

    /**
     * Returns Result<T> rather than T, and both callbacks default to null.
     */
    suspend fun awaitResult(
        successCallback: SuccessCallback<T>? = null,
        errorCallback: ErrorCallback? = null
    ): Result<T>

    fun observeData(liveData: MutableLiveData<T>)

    /**
     * Its target holds Result<T> rather than T, so the type can carry failures as well as values.
     */
    fun observeResult(liveData: MutableLiveData<Result<T>>)

    fun setSuccessCallback(successCallback: SuccessCallback<T>): RequestBuilder<T>

    fun setErrorCallback(errorCallback: ErrorCallback): RequestBuilder<T>
}
