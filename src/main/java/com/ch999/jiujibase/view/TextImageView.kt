/*
 * A TextView that sizes its compound drawables. When built from XML, per-side width and height
 * attributes are read and applied to the drawables the base TextView has already loaded, and a
 * zero side is derived from the drawable's intrinsic aspect ratio. The setters instead place one
 * drawable in one slot with an explicit size and, through setCompoundDrawablesSized, replace all
 * four slots. The per-side fields are read only by applyDrawableSizes; the setters neither update
 * nor consult them.
 */
package com.ch999.jiujibase.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ch999.jiujibase.R

/**
 * 文字图片布局，利用系统compoundDrawables
 */
open class TextImageView : AppCompatTextView {
    // left
    private var leftWidth = 0
    /**
     * All eight sizes are in pixels, stay 0 when the attribute is absent, and are read only by
     * applyDrawableSizes.
     */
    private var leftHeight = 0

    // top
    private var topWidth = 0
    private var topHeight = 0

    // right
    private var rightWidth = 0
    private var rightHeight = 0

    // bottom
    private var bottomWidth = 0
    private var bottomHeight = 0
    /**
     * Skips loadAttributes, so a view built in code is sized only through the setters.
     */
    constructor(context: Context) : super(context)
    /**
     * The super constructor runs first, so drawables given in XML are already set when
     * loadAttributes resizes them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        loadAttributes(context, attrs)
    }

    /*
     * 将Drawable绘制在适合的view上
     */
    private fun fitDrawableBounds(drawable: Drawable?, viewWidth: Int, viewHeight: Int) {
        if (drawable != null) {
            // Height over width of the source image; for a 48x24 image this is 0.5.
            val heightToWidth =
                drawable.getIntrinsicHeight().toDouble() / drawable.getIntrinsicWidth().toDouble() //原图片的高宽比
            // Bounds are set first and read back so the requested width and height can be checked
            // for zero.
            drawable.setBounds(0, 0, viewWidth, viewHeight)
            val bounds = drawable.getBounds()
            val width = bounds.right
            val height = bounds.bottom
            // When both sizes are 0 the drawable keeps its own size. Otherwise a single zero side is
            // derived from the other through the ratio.
            if (width == 0 && height == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            } else {
                if (width == 0) {
                    // Width derived from height: a height of 30 with ratio 0.5 gives 60.
                    bounds.right = (bounds.bottom / heightToWidth).toInt()
                    drawable.setBounds(bounds)
                }
                if (height == 0) {
                    // Height derived from width: a width of 40 with ratio 0.5 gives 20. When both
                    // sides are non-zero they are used as given, even if that changes the aspect
                    // ratio.
                    bounds.bottom = (bounds.right * heightToWidth).toInt()
                    drawable.setBounds(bounds)
                }
            }
        }
    }

    /**
     * 重新设置CompoundDrawables
     */
    private fun applyDrawableSizes() {
        // The array holds left, top, right and bottom in that order, so each index maps to the
        // matching pair of size fields; null slots pass through fitDrawableBounds untouched.
        val drawables = this.getCompoundDrawables()
        var i = 0
        val length = drawables.size
        while (i < length) {
            when (i) {
                0 -> fitDrawableBounds(drawables[i], leftWidth, leftHeight)
                1 -> fitDrawableBounds(drawables[i], topWidth, topHeight)
                2 -> fitDrawableBounds(drawables[i], rightWidth, rightHeight)
                3 -> fitDrawableBounds(drawables[i], bottomWidth, bottomHeight)
                else -> {}
            }
            i++
        }
        // Set again so the TextView lays out with the new bounds; setCompoundDrawables keeps the
        // bounds as they are.
        this.setCompoundDrawables(
            drawables[0],
            drawables[1], drawables[2], drawables[3]
        )
    }

    /*
     * 加载View属性
     */
    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // getDimensionPixelOffset truncates the size to whole pixels.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView)
        // left
        leftWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableLeftWidth, 0)
        leftHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableLeftHeight, 0)

        // top
        topWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableTopWidth, 0)
        topHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableTopHeight, 0)

        // right
        rightWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableRightWidth, 0)
        rightHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableRightHeight, 0)

        // bottom
        bottomWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableBottomWidth, 0)
        bottomHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableBottomHeight, 0)
        // The TypedArray must not be read after recycle, so all eight sizes are copied into fields
        // first.
        a.recycle()
        // Resizes the drawables already loaded from the layout.
        applyDrawableSizes()
    }

    //===============================Left=========================================================
    /*
     * 给TextView left资源
     * @param drawableRes
     * @param drawableWidth
     */
    fun setLeftDrawableRes(drawableRes: Int, drawableWidth: Int) {
        // Square: drawableWidth is used for both width and height.
        setLeftDrawableResSize(drawableRes, drawableWidth, drawableWidth)
    }

    /**
     * 给TextView left资源
     * @param drawableRes
     * @param width
     * @param height
     */
    fun setLeftDrawableResSize(drawableRes: Int, width: Int, height: Int) {
        // The left slot gets the resource; the top, right and bottom drawables are removed.
        setCompoundDrawablesSized(
            ContextCompat.getDrawable(getContext(), drawableRes), null, null,
            null, width, height
        )
    }


    /**
     * 给TextView left资源
     * @param drawable
     * @param width
     */
    fun setLeftDrawable(drawable: Drawable, width: Int) {
        // Passed in the left slot; the other three sides are cleared.
        setCompoundDrawablesSquare(drawable, null, null, null, width)
    }

    /**
     * Width and height may differ; the other three slots are cleared.
     */
    fun setLeftDrawableSize(drawable: Drawable, width: Int, height: Int) {
        setCompoundDrawablesSized(drawable, null, null, null, width, height)
    }

    //===============================Top==========================================================
    open fun setCompoundDrawablesSquare(
        left: Drawable?, top: Drawable?, right: Drawable?,
        bottom: Drawable?, size: Int
    ) {
        // One size for both sides, so each given drawable is drawn as a square.
        setCompoundDrawablesSized(left, top, right, bottom, size, size)
    }

    /**
     * Every setter routes through here. Each non-null drawable gets the same bounds from the
     * origin, and since setCompoundDrawables replaces all four slots, each null argument clears
     * that side. The per-side size fields are not used.
     */
    open fun setCompoundDrawablesSized(
        left: Drawable?, top: Drawable?, right: Drawable?,
        bottom: Drawable?, sizeWidth: Int, sizeHeight: Int
    ) {
        left?.setBounds(0, 0, sizeWidth, sizeHeight)

        top?.setBounds(0, 0, sizeWidth, sizeHeight)

        right?.setBounds(0, 0, sizeWidth, sizeHeight)

        bottom?.setBounds(0, 0, sizeWidth, sizeHeight)

        // Unlike the intrinsic-bounds variant, this call keeps the bounds set just above.
        setCompoundDrawables(left, top, right, bottom)
    }

    /**
     * 给TextView top资源
     * @param drawableRes
     * @param drawableWidth
     */
    open fun setTopDrawableRes(drawableRes: Int, drawableWidth: Int) {
        // Square top drawable: drawableWidth becomes both width and height.
        setTopDrawableResSize(drawableRes, drawableWidth, drawableWidth)
    }

    /**
     * 给TextView top资源
     * @param drawableRes
     * @param width
     * @param height
     */
    open fun setTopDrawableResSize(drawableRes: Int, width: Int, height: Int) {
        // The top slot gets the resource; the left, right and bottom drawables are removed.
        setCompoundDrawablesSized(
            null, ContextCompat.getDrawable(getContext(), drawableRes),
            null, null, width, height
        )
    }

    /**
     * 给TextView top资源
     * @param drawable
     * @param width
     */
    open fun setTopDrawable(drawable: Drawable?, width: Int) {
        // A null drawable here clears every slot, since all four arguments are then null.
        setCompoundDrawablesSquare(null, drawable, null, null, width)
    }

    /**
     * Width and height may differ; the other three slots are cleared.
     */
    open fun setTopDrawableSize(drawable: Drawable?, width: Int, height: Int) {
        setCompoundDrawablesSized(null, drawable, null, null, width, height)
    }


    //===============================Right========================================================
    /**
     * 给TextView right资源
     * @param drawableRes
     * @param drawableWidth
     */
    open fun setRightDrawableRes(drawableRes: Int, drawableWidth: Int) {
        // Square right drawable: drawableWidth becomes both width and height.
        setRightDrawableResSize(drawableRes, drawableWidth, drawableWidth)
    }

    /**
     * 给TextView right资源
     * @param drawableRes
     * @param width
     * @param height
     */
    open fun setRightDrawableResSize(drawableRes: Int, width: Int, height: Int) {
        // The right slot gets the resource; the left, top and bottom drawables are removed.
        setCompoundDrawablesSized(
            null, null,
            ContextCompat.getDrawable(getContext(), drawableRes), null, width, height
        )
    }


    /**
     * 给TextView right资源
     * @param drawable
     * @param width
     */
    open fun setRightDrawable(drawable: Drawable?, width: Int) {
        // A null drawable here clears every slot, since all four arguments are then null.
        setCompoundDrawablesSquare(null, null, drawable, null, width)
    }

    /**
     * Width and height may differ; the other three slots are cleared.
     */
    open fun setRightDrawableSize(drawable: Drawable?, width: Int, height: Int) {
        setCompoundDrawablesSized(null, null, drawable, null, width, height)
    }

    //===============================Bottom=======================================================
    /**
     * 给TextView bottom资源
     * @param drawableRes
     * @param drawableWidth
     */
    fun setBottomDrawableRes(drawableRes: Int, drawableWidth: Int) {
        // Square, placed in the bottom slot.
        setBottomDrawableResSize(drawableRes, drawableWidth, drawableWidth)
    }

    /**
     * 给TextView bottom资源
     * @param drawableRes
     * @param width
     * @param height
     */
    fun setBottomDrawableResSize(drawableRes: Int, width: Int, height: Int) {
        // The bottom slot gets the resource; the left, top and right drawables are removed.
        setCompoundDrawablesSized(
            null, null, null,
            ContextCompat.getDrawable(getContext(), drawableRes), width, height
        )
    }


    /**
     * 给TextView bottom资源
     * @param drawable
     * @param drawableWidth
     */
    fun setBottomDrawable(drawable: Drawable, drawableWidth: Int) {
        // Placed in the bottom slot; the other sides are cleared.
        setCompoundDrawablesSquare(null, null, null, drawable, drawableWidth)
    }

    /**
     * Width and height may differ; the other three slots are cleared.
     */
    fun setBottomDrawableSize(drawable: Drawable, width: Int, height: Int) {
        setCompoundDrawablesSized(null, null, null, drawable, width, height)
    }
}
