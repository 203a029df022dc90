// Stand-in for the obfuscated utilcode names that utilcodex lacks; each hands on to utilcodex.
package com.blankj.utilcode.util

object e2_2 {
    fun b(dp: Float): Int = SizeUtils.dp2px(dp)
}

object y_2 {
    fun o(color: String): Int = ColorUtils.string2Int(color)

    fun a(colorRes: Int): Int = ColorUtils.getColor(colorRes)
}

class z1_2 private constructor(private val sp: SPUtils) {
    fun r(key: String, defaultValue: String): String = sp.getString(key, defaultValue)

    fun B(key: String, value: String) = sp.put(key, value)

    companion object {
        fun i() = z1_2(SPUtils.getInstance())
    }
}

fun SpanUtils.a(text: CharSequence): SpanUtils = append(text)

fun SpanUtils.G(color: Int): SpanUtils = setForegroundColor(color)

fun SpanUtils.p(): CharSequence = create()
