/*
 * Open, so a subclass can supply its own host; ShopDataControl puts this host in front of its
 * paths.
 */
package com.ch999.jiujibase.request

open class BaseRequest {
    /**
     * The API host set for the app in the system property [BASE_URL_KEY]; no host is built in.
     */
    open fun baseUrl(): String =
        System.getProperty(BASE_URL_KEY) ?: throw IllegalStateException("$BASE_URL_KEY is not set")

    companion object {
        const val BASE_URL_KEY = "jiuji.api.baseUrl"
    }
}
