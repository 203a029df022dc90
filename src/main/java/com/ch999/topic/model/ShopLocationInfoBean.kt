/*
 * One store's id, name, address and coordinates; the coordinates default to 0.0.
 */
package com.ch999.topic.model

class ShopLocationInfoBean {
    var storeId: String? = null
    var name: String? = null
    var address: String? = null
    var latitude = 0.0
    var longitude = 0.0
}
