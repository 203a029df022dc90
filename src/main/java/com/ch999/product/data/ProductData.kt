/*
 * Empty model classes; only ProCityDetailEntity nests one, GuessYouLike, which is also empty.
 */
package com.ch999.product.data

// The product detail models that BaseView names; it reads none of their members.

class DetailNoCacheEntity

class DetailStaticEntity

class ProCityDetailEntity {
    class GuessYouLike
}

class ProductDetailDetailEntity

class ProductLiveAddress

class ProductSpecEntity

class PromotionCouponBean
