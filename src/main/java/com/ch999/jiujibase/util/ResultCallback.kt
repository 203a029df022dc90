/*
 * parseNetworkResponse turns the raw body into the envelope, then onResponse routes it by code; a
 * subclass supplies onSucc and whatever error handling it needs.
 */
package com.ch999.jiujibase.util

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.ch999.lib.jiujihttp.response.GenericResponse
import com.scorpio.baselib.http.Callback
import okhttp3.Call
import okhttp3.Response
import typeresolve.TypeArgumentResolver

/**
 * Parses the envelope {code, msg, userMsg, data}; T is the subclass's type argument. Code 0 goes
 * to onSucc, any other code to onError with msg and that code; a network failure to onError with
 * -1.
 */
abstract class ResultCallback<T>(val context: Context?) : Callback<GenericResponse<T>>() {
    /**
     * Built once per instance. Example: a subclass of ResultCallback<ShopLocationInfoBean> parses
     * into GenericResponse<ShopLocationInfoBean>.
     */
    private val envelopeType = ParameterizedTypeImpl(
        arrayOf(TypeArgumentResolver.resolveTypeArgument(javaClass)), null, GenericResponse::class.java
    )

    override fun parseNetworkResponse(response: Response, id: Int): GenericResponse<T> =
        JSON.parseObject(response.body!!.string(), envelopeType)

    override fun onResponse(call: Call, response: GenericResponse<T>, id: Int) {
        // So onSucc always receives status 0.
        if (response.code == 0) {
            onSucc(response.data, response.msg, response.userMsg, response.code)
        } else {
            onError(call, Exception(response.msg), response.code)
        }
    }

    abstract fun onSucc(data: T?, msg: String?, userMsg: String?, status: Int)
}
