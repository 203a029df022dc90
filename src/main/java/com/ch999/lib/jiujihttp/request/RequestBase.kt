/*
 * Declares the read-only view of a request that executors use: address, payload, cache flags and
 * conversion settings. DefaultRequestBuilder implements it with chained setters and passes itself
 * to RetrofitRequestExecutor. That executor's interceptors read it back from the OkHttp request
 * tag.
 */
package com.ch999.lib.jiujihttp.request

import converter.ResponseBodyConverter
import okhttp3.MultipartBody
import params.ParamDescriptor
import typeresolve.TypeProvider

/**
 * What an executor reads of a request. A timeout of 0 and a null typeProvider or converter take
 * the executor's config.
 */
interface RequestBase {
    val url: String
    val method: String
    val params: Map<String, String>
    val headers: Map<String, String>

    /** A JSON body, sent when there is neither a file nor form fields. */
    val body: String?
    val formFields: Map<String, String>
    /**
     * When set, it takes precedence over form fields alone and over the JSON body.
     */
    val filePart: MultipartBody.Part?
    val tag: String?
    val readTimeoutMillis: Long
    val writeTimeoutMillis: Long
    val connectTimeoutMillis: Long

    /** Fresh for this many seconds once stored; -1 leaves it to the server's headers. */
    val maxCacheTimeSeconds: Long

    /** A cached response at most this old answers without the network; 0 for none. */
    val cacheTimeoutMillis: Long
    val writeCache: Boolean
    val networkOnly: Boolean
    val cacheOnly: Boolean
    val resultParam: ParamDescriptor
    val typeProvider: TypeProvider?
    val converter: ResponseBodyConverter?
}
