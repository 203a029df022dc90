/*
 * Checks each outgoing OkHttp request for a cancel_tag header and cancels the call unless
 * TagRegistry marks that tag active. A request that has the header is rebuilt without it, with the
 * tag attached, before it proceeds. A request without the header passes through unchanged.
 */
package app.http.interceptor

import log.Logger
import okhttp3.Interceptor
import okhttp3.Response

class CancelTagInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cancelTag = request.header(CANCEL_TAG)
        val response: Response

        // 先判断是否有 cancel_tag 字段
        if (cancelTag.isNullOrEmpty()) {
            response = chain.proceed(request)
        } else {
            // 判断该 tag 是否已经添加到活跃集合中
            val isTagActive = TagRegistry.activeTags()[cancelTag] == true
            if (!isTagActive) {
                // 如果没有添加，则取消请求
                Logger.v("设置的 tag = $cancelTag 不活跃，取消请求")
                // There is no early return, so execution still continues with the rewritten
                // request below.
                chain.call().cancel()
            } else {
                Logger.v("设置的 tag = $cancelTag 活跃，继续请求")
            }

            // Strips the header so it is not sent, and stores the tag string as the request's tag.
            val newRequest = request.newBuilder()
                .removeHeader(CANCEL_TAG)
                .tag(cancelTag)
                .build()
            response = chain.proceed(newRequest)
        }
        return response
    }

    companion object {
        /** The header that carries a request's cancel tag. */
        const val CANCEL_TAG = "cancel_tag"
    }
}
