/*
 * Two factories fix the pairing: success carries data and no msg, failure carries msg and no data.
 */
package com.ch999.jiujibase.data

/**
 * What a LiveData hands its observers: data on success, msg on failure.
 */
class BaseObserverData<T>(val isSucc: Boolean, val data: T?, val msg: String?) {
    companion object {
        fun <T> obtainSuccData(data: T) = BaseObserverData(true, data, null)

        fun <T> obtainFailData(msg: String?) = BaseObserverData<T>(false, null, msg)
    }
}
