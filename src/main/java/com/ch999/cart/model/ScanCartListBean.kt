/*
 * Mutable fields for a parser to fill; items starts empty rather than null, count at 0.
 */
package com.ch999.cart.model

/**
 * The cart of one cartKey and staffId, as the server computed it.
 */
class ScanCartListBean {
    var cartKey: String? = null
    var staffId: String? = null
    var items: List<Item> = emptyList()

    class Item {
        var ppid: String? = null
        var count = 0
    }
}
