/*
 * Declares only a listener for sliding to a content position.
 */
package com.ch999.product.view.fragment

class ProductDetailFragment {
    interface SlideContentListener {
        fun onSlideContent(position: Int, animate: Boolean, force: Boolean)
    }
}
