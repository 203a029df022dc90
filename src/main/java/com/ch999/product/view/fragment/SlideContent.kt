/*
 * Forwards to onSlideContent, with animate and force both false unless the caller passes them.
 */
package com.ch999.product.view.fragment

import com.ch999.product.view.fragment.ProductDetailFragment.SlideContentListener

fun SlideContentListener.slideContent(position: Int, animate: Boolean = false, force: Boolean = false) {
    this.onSlideContent(position, animate, force)
}
