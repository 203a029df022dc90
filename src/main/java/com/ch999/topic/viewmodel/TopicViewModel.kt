/*
 * Fetches a store's location through ShopDataControl and publishes each outcome on shopInfoResult
 * for observers. loadShopLocation passes a callback that wraps non-null data as success, and a
 * null result or a request error as failure with a fixed message.
 */
package com.ch999.topic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.util.ResultCallback
import com.ch999.topic.model.ShopLocationInfoBean
import datacontrol.ShopDataControl
import okhttp3.Call

class TopicViewModel : ViewModel() {

    /**
     * Created on the first loadShopLocation call, then reused for later calls.
     */
    private val dataControl: ShopDataControl by lazy {
        ShopDataControl()
    }

    val shopInfoResult = MutableLiveData<BaseObserverData<ShopLocationInfoBean>>()

    fun loadShopLocation(storeId: String, xtenant: String?) {
        dataControl.getStoreLocation(
            storeId,
            xtenant,
            object : ResultCallback<ShopLocationInfoBean>(ActivityUtils.getTopActivity()) {
                override fun onSucc(
                    data: ShopLocationInfoBean?,
                    msg: String?,
                    userMsg: String?,
                    status: Int
                ) {
                    // A successful response with no body counts as failure ("no store location
                    // found").
                    if (data == null){
                        shopInfoResult.value = BaseObserverData.obtainFailData("没有查询到门店位置信息")
                    }else{
                        shopInfoResult.value = BaseObserverData.obtainSuccData(data)
                    }
                }

                // Any request error posts a general failure ("failed to get store location"),
                // overwriting the previous value.
                override fun onError(call: Call, e: java.lang.Exception, what: Int) {
                    shopInfoResult.value = BaseObserverData.obtainFailData("获取门店位置信息失败")
                }
            }
        )
    }

}
