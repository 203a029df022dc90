/*
 * Sends two cart calls to paths under baseUrl(): one POSTs ppid, cartKey and staffId as a JSON
 * string body, the other GETs with cartKey and staffId as query parameters; both hand a
 * ResultCallback for ScanCartListBean to execute.
 */
package app.cart

import com.alibaba.fastjson.JSONObject
import com.ch999.cart.model.ScanCartListBean
import com.ch999.jiujibase.request.BaseRequest
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.HttpClient

class CartRequest : BaseRequest() {

    public fun addToCart(ppid: String, cartKey: String, staffId: String, callback: ResultCallback<ScanCartListBean>) {
        HttpClient().postString()
                .url("""${baseUrl()}/web/api/autonomicCart/add/v1""")
                .content(JSONObject().apply {
                    put("ppid", ppid)
                    put("cartKey", cartKey)
                    put("staffId", staffId)
                }.toJSONString())
                .build()
                .execute(callback)
    }

    public fun listCart(cartKey: String, staffId: String, callback: ResultCallback<ScanCartListBean>) {
        // Unlike addToCart, no body is sent; both values travel in the URL query.
        HttpClient().get()
                .url("""${baseUrl()}/web/api/autonomicCart/list/v1""")
                .addParam("cartKey", cartKey)
                .addParam("staffId", staffId)
                .build()
                .execute(callback)
    }

}
