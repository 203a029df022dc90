/*
 * Declares the callbacks through which product-loading code pushes loading states, errors, toasts
 * and loaded entities into a screen. No member has a default body, so every implementer must
 * supply all of them.
 */
package com.ch999.product.view.baseview

import android.widget.TextView
import com.ch999.commonModel.ProvinceData
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.DetailStaticEntity
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.data.ProductDetailDetailEntity
import com.ch999.product.data.ProductLiveAddress
import com.ch999.product.data.ProductSpecEntity
import com.ch999.product.data.PromotionCouponBean

interface BaseView {

    fun showError(error: String?)
    fun showErrorMessage(errorMsg: String?)
    fun showLoading()
    fun hideLoading()
    fun showToast(msg: String)
    fun showProductSpec(specEntity: ProductSpecEntity)
    fun hideProductSpec()
    fun showLiveAddress(liveAddress: ProductLiveAddress)
    /**
     * skusBeans and msg are both nullable, so implementers must cope with either being absent,
     * whatever isSuc says.
     */
    fun showSkus(isSuc: Boolean, msg: String?, skusBeans: List<ProductSkusBean>?)
    fun showSubmitResult(isSuc: Boolean, msg: String)
    /**
     * isCache tells the implementer whether the entity came from a cache, and the entity itself
     * may be null.
     */
    fun showStaticDetail(detailStaticEntity: DetailStaticEntity?, isCache: Boolean)
    fun showNoCacheDetail(noCacheEntity: DetailNoCacheEntity, isCache: Boolean)
    fun showCityDetail(proCityDetailEntity: ProCityDetailEntity?, isCache: Boolean)
    fun hideCityDetail()
    fun showGuessYouLike(recommendEntity: ProCityDetailEntity.GuessYouLike?)
    fun showDetailEmpty()
    fun showProductDetail(productDetailDetailEntity: ProductDetailDetailEntity)
    /**
     * textView may be null, and the province list must be a concrete java.util.ArrayList rather
     * than any List.
     */
    fun showProvinceSelector(textView: TextView?, type: Int, provinceData: java.util.ArrayList<ProvinceData>)
    fun showCoupons(isSuc: Boolean, data: List<PromotionCouponBean>?)
    fun showTip(msg: String?)
    fun showCouponStatus(status: Boolean, msg: String)
    fun onRefreshComplete()
    /**
     * result is typed Any, so implementers must check or cast it before use.
     */
    fun onResult(status: Boolean, result: Any)
}
