/*
 * Requests a store's location through HttpClient's builder, with the URL built on BaseRequest's
 * host.
 */
package datacontrol

import com.ch999.jiujibase.request.BaseRequest
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.topic.model.ShopLocationInfoBean
import com.scorpio.baselib.http.HttpClient

class ShopDataControl : BaseRequest() {

    /**
     * GETs the store's location; xtenant is sent only when given.
     */
    fun getStoreLocation(storeId: String, xtenant: String?, callback: ResultCallback<ShopLocationInfoBean>) {
        // baseUrl() throws before any request is built if the host property is unset; the callback
        // parses the envelope.
        HttpClient().get()
            .url("${baseUrl()}/web/api/shop/storeLocation/v1")
            .addParam("storeId", storeId)
            .apply { if (xtenant != null) addParam("xtenant", xtenant) }
            .build()
            .execute(callback)
    }
}
