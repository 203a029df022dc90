/*
 * Gathers one request's settings through chained setters that return this, then hands itself, as
 * the RequestBase, to an executor. setCallbackAdapter uses the executor's raw send; every other
 * entry point goes through the private send, which calls sendAwait for resultParam's type. Each
 * send shows loading before the call and hides it before any callback runs. Except for
 * enqueueCallback, results pass through awaitResult, which runs the per-call callbacks before
 * those stored by setSuccessCallback and setErrorCallback.
 */
package com.ch999.lib.jiujihttp.request

import android.app.Dialog
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.http.executor.DefaultExecutorFactory
import app.http.executor.RequestExecutor
import com.alibaba.fastjson.JSON
import com.ch999.lib.jiujihttp.callback.CallbackAdapter
import com.ch999.lib.jiujihttp.callback.ErrorCallback
import com.ch999.lib.jiujihttp.callback.ResponseCallback
import com.ch999.lib.jiujihttp.callback.SuccessCallback
import com.ch999.lib.jiujihttp.config.HttpConfig
import com.ch999.lib.jiujihttp.method.RequestMethod
import com.ch999.lib.jiujihttp.response.GenericResponse
import converter.ResponseBodyConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import params.ParamDescriptor
import typeresolve.DefaultTypeProvider
import typeresolve.TypeProvider
import java.io.File
import java.lang.reflect.Type

/**
 * One instance is one request, made with its result type T. Without setRequestExecutor it is sent
 * through DefaultExecutorFactory's executor for a default HttpConfig. Params go into the query
 * string; callbacks, the loading LiveData and the loading dialog run on the main thread.
 */
class DefaultRequestBuilder<T>(type: Type?) : RequestBuilder<T> {
    /**
     * Empty until setUrl is called; the executor hands it to Retrofit as the full URL.
     */
    override var url = ""
        private set
    override var method = RequestMethod.GET
        private set
    /**
     * Insertion-ordered; a repeated key keeps its first position but takes the last value.
     */
    override val params = LinkedHashMap<String, String>()
    override val headers = LinkedHashMap<String, String>()
    override var body: String? = null
        private set
    override val formFields = LinkedHashMap<String, String>()
    override var filePart: MultipartBody.Part? = null
        private set
    override var tag: String? = null
        private set
    override var readTimeoutMillis = 0L
        private set
    override var writeTimeoutMillis = 0L
        private set
    override var connectTimeoutMillis = 0L
        private set
    override var maxCacheTimeSeconds = -1L
        private set
    override var cacheTimeoutMillis = 0L
        private set
    override var writeCache = true
        private set
    override var networkOnly = false
        private set
    override var cacheOnly = false
        private set
    /**
     * Starts as the constructor's type; enqueueCallback replaces it with the callback's T.
     */
    override var resultParam = ParamDescriptor(type)
        private set
    override var typeProvider: TypeProvider? = null
        private set
    override var converter: ResponseBodyConverter? = null
        private set
    private var loadingLiveData: MutableLiveData<Boolean>? = null
    private var loadingDialog: Dialog? = null
    private var requestExecutor: RequestExecutor? = null
    /**
     * The stored callbacks run only through awaitResult, never from enqueueCallback or
     * setCallbackAdapter.
     */
    private var successCallback: SuccessCallback<T>? = null
    private var errorCallback: ErrorCallback? = null

    /**
     * Created on first use from a fresh default HttpConfig and then kept, so later sends from this
     * builder reuse it unless setRequestExecutor replaces it.
     */
    private val executor: RequestExecutor
        get() = requestExecutor
            ?: DefaultExecutorFactory().createExecutor(HttpConfig()).also { requestExecutor = it }

    /** Reads the content Uri through the context's ContentResolver as the file part. */
    override fun setContextUri(context: Context, uri: Uri) = apply {
        val resolver = context.contentResolver
        // The whole content is read into memory; a null stream from the resolver throws
        // NullPointerException.
        val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
        // The part is named file, with the Uri's last path segment as the filename and the
        // resolver's MIME type, or none when that is unknown.
        filePart = MultipartBody.Part.createFormData(
            "file", uri.lastPathSegment, bytes.toRequestBody(resolver.getType(uri)?.toMediaTypeOrNull())
        )
    }

    /** A file: Uri. */
    override fun setFileUri(context: Context, uri: Uri) = setFile(File(uri.path!!))

    override fun setUrl(url: String) = apply { this.url = url }

    override fun setTag(tag: String) = apply { this.tag = tag }

    override fun setCacheTimeoutMillis(timeoutMillis: Long) = apply { cacheTimeoutMillis = timeoutMillis }

    override fun setMaxCacheTime(maxCacheTimeSeconds: Long) = apply { this.maxCacheTimeSeconds = maxCacheTimeSeconds }

    override fun setWriteCache(writeCache: Boolean) = apply { this.writeCache = writeCache }

    /**
     * The executor uses FORCE_NETWORK for this, unless forceCache was also called, which wins.
     */
    override fun noCache() = apply { networkOnly = true }

    override fun forceCache() = apply { cacheOnly = true }

    override fun setTypeProvider(typeProvider: TypeProvider) = apply { this.typeProvider = typeProvider }

    override fun setLoadingLiveData(loadingLiveData: MutableLiveData<Boolean>?) =
        apply { this.loadingLiveData = loadingLiveData }

    override fun setLoadingDialog(loadingDialog: Dialog?) = apply { this.loadingDialog = loadingDialog }

    /**
     * The adapter gets the raw body text with no conversion and no code check; loading is hidden
     * before the adapter runs.
     */
    override fun setCallbackAdapter(callback: CallbackAdapter) = launch {
        showLoading(true)
        executor.send(this, object : CallbackAdapter {
            override fun onResponse(body: String) {
                showLoading(false)
                callback.onResponse(body)
            }

            override fun onFailure(e: Throwable) {
                showLoading(false)
                callback.onFailure(e)
            }
        })
    }

    override fun setReadTimeout(readTimeoutMillis: Long) = apply { this.readTimeoutMillis = readTimeoutMillis }

    override fun setWriteTimeout(writeTimeoutMillis: Long) = apply { this.writeTimeoutMillis = writeTimeoutMillis }

    override fun setConnectTimeout(connectTimeoutMillis: Long) =
        apply { this.connectTimeoutMillis = connectTimeoutMillis }

    override fun setRequestExecutor(requestExecutor: RequestExecutor) = apply { this.requestExecutor = requestExecutor }

    override fun setResponseConverter(responseBodyConverter: ResponseBodyConverter) =
        apply { converter = responseBodyConverter }

    /**
     * A null map adds nothing; each entry goes through addParam, so null values are dropped.
     */
    override fun addParams(params: Map<String, Any?>?) = apply { params?.forEach { (key, value) -> addParam(key, value) } }

    override fun addPairs(vararg params: Pair<String?, Any?>) =
        apply { params.forEach { (key, value) -> if (key != null) addParam(key, value) } }

    /**
     * Values are stored as toString(); a null value is skipped and leaves any earlier value in
     * place. Example: addParam(page, 2) stores the text 2.
     */
    override fun addParam(key: String, value: Any?) = apply { if (value != null) params[key] = value.toString() }

    override fun putParam(key: String, value: Any) = addParam(key, value)

    override fun addHeaders(headers: Map<String, Any?>?) = apply { headers?.forEach { (key, value) -> addHeader(key, value) } }

    /**
     * Same rules as addParam: null values skipped, toString() stored, last value wins.
     */
    override fun addHeader(key: String, value: Any?) = apply { if (value != null) headers[key] = value.toString() }

    /** A String is sent as it is, anything else as fastjson writes it. */
    override fun setBody(body: Any?) = apply { this.body = body as? String ?: body?.let { JSON.toJSONString(it) } }

    /**
     * Null keys or values are skipped; any field makes the executor send a form or multipart body
     * instead of the JSON body.
     */
    override fun addFormField(key: String?, value: Any?) =
        apply { if (key != null && value != null) formFields[key] = value.toString() }

    /**
     * Replaces any earlier file part, including one from setContextUri, and gives it no media
     * type.
     */
    override fun setFile(file: File) =
        apply { filePart = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody()) }

    override fun setMethod(method: String) = apply { this.method = method }

    /** The result is converted to the callback's own T. */
    override fun <T> enqueueCallback(callback: ResponseCallback<T>) {
        // Overwrites resultParam for later sends too; the provider falls back to
        // DefaultTypeProvider, not the executor's config.
        resultParam = ParamDescriptor((typeProvider ?: DefaultTypeProvider()).resolveClassType(callback.javaClass))
        // Calls send directly, so the stored callbacks do not run.
        launch { send(callback::onSuccess, callback::onError) }
    }

    /**
     * If R resolves to GenericResponse itself, the executor's convert treats it as whole and the
     * callback gets the full envelope.
     */
    override fun <R : GenericResponse<T>> enqueueGeneric(callback: ResponseCallback<R>) = enqueueCallback(callback)

    /**
     * The Result is dropped, so failures reach only the callbacks.
     */
    override fun execute(callback: ResponseCallback<T>) = launch { awaitResult(callback::onSuccess, callback::onError) }

    override fun enqueue(successCallback: SuccessCallback<T>, errorCallback: ErrorCallback) =
        launch { awaitResult(successCallback, errorCallback) }

    /**
     * getOrThrow rethrows the failure after the stored error callback has run.
     */
    override suspend fun await(successCallback: SuccessCallback<T>?): T = awaitResult(successCallback, null).getOrThrow()

    override suspend fun waitResponse(successCallback: SuccessCallback<T>?): T = await(successCallback)

    /**
     * This and awaitSuccess return a failure as a Result instead of throwing.
     */
    override suspend fun waitSuccess(successCallback: SuccessCallback<T>?): Result<T> = awaitSuccess(successCallback)

    override suspend fun awaitSuccess(successCallback: SuccessCallback<T>?): Result<T> = awaitResult(successCallback, null)

    override suspend fun waitResult(successCallback: SuccessCallback<T>?, errorCallback: ErrorCallback?): Result<T> =
        awaitResult(successCallback, errorCallback)

    override suspend fun awaitResult(successCallback: SuccessCallback<T>?, errorCallback: ErrorCallback?): Result<T> =
        send({
            successCallback?.onSuccess(it)
            this.successCallback?.onSuccess(it)
        }, {
            errorCallback?.onError(it)
            this.errorCallback?.onError(it)
        })

    /**
     * Only success writes liveData; on failure its value stays as it was.
     */
    override fun observeData(liveData: MutableLiveData<T>) = launch { awaitResult({ liveData.value = it }, null) }

    /**
     * Both outcomes are written, so an observer sees failures as Result.failure.
     */
    override fun observeResult(liveData: MutableLiveData<Result<T>>) = launch { liveData.value = awaitResult(null, null) }

    override fun setSuccessCallback(successCallback: SuccessCallback<T>) = apply { this.successCallback = successCallback }

    override fun setErrorCallback(errorCallback: ErrorCallback) = apply { this.errorCallback = errorCallback }

    /** Sends on the main thread for resultParam's type, with the loading shown meanwhile. */
    private suspend fun <R> send(onSuccess: (R) -> Unit, onError: (Throwable) -> Unit): Result<R> =
        withContext(Dispatchers.Main.immediate) {
            // Main.immediate runs at once when already on the main thread; showLoading writes
            // LiveData with setValue, which needs that thread.
            showLoading(true)
            // Only the executor call is caught. Loading is hidden for both outcomes, and an
            // exception thrown by onSuccess or onError escapes send.
            runCatching { executor.sendAwait<R>(this@DefaultRequestBuilder) }
                .also { showLoading(false) }
                .onSuccess(onSuccess)
                .onFailure(onError)
        }

    private fun showLoading(loading: Boolean) {
        loadingLiveData?.value = loading
        if (loading) loadingDialog?.show() else loadingDialog?.dismiss()
    }

    private fun launch(block: suspend () -> Unit) {
        // A new scope is created each time and kept nowhere, so the launched work is tied to no
        // lifecycle and nothing here cancels it.
        CoroutineScope(Dispatchers.Main).launch { block() }
    }
}
