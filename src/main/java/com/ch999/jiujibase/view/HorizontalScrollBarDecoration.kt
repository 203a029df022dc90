/*
 * Draws a small horizontal scroll indicator over a RecyclerView, centered near its bottom edge.
 * Each draw lays a 20dp grey track, then, when the content is wider than the view, an 8dp gradient
 * thumb whose position follows the horizontal scroll fraction; when nothing can scroll, the
 * gradient fills the whole track. Every value is recomputed on each draw, so no state is kept
 * between frames.
 */
package com.ch999.jiujibase.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // 设置尺寸和位置
        val length = SizeUtils.dp2px(20f) // 进度条总长度
        val barHeight = SizeUtils.dp2px(4f) // 线条高度（横向进度条）
        val criticalLength= SizeUtils.dp2px(8f)// 临界值长度
        val indentation = SizeUtils.dp2px(8f) //下边距

        // Centered: for a 1080px-wide parent and a 60px length (3x density), startX = 540 - 30 =
        // 510.
        val startX = (parent.width / 2 - length / 2).toFloat() // 水平居中
        // The line is centered on startY, so the bar spans half barHeight above and below it,
        // leaving indentation minus half barHeight free below its lower edge.
        val startY = (parent.height - indentation - barHeight).toFloat() // 距底部留出下边距和线条高度

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#EBEBEB") // 灰色底线
            // Round caps stretch each end by half the stroke width, so the drawn bar is barHeight
            // longer than length.
            strokeCap = Paint.Cap.ROUND // 设置圆头样式
            strokeWidth = barHeight.toFloat()
        }

        // 绘制底线（灰色长线）
        c.drawLine(
            startX,
            startY,
            startX + length,
            startY,
            paint
        )

        // 计算滑块位置和宽度
        val scrollHorizontallyExtent = parent.computeHorizontalScrollExtent()
        val scrollHorizontallyRange = parent.computeHorizontalScrollRange()
        val scrollHorizontallyOffset = parent.computeHorizontalScrollOffset()

        // Range minus extent is the scrollable distance; zero or less means all content fits and
        // the full bar is drawn.
        if (scrollHorizontallyRange - scrollHorizontallyExtent > 0){
            // 滑块渐变色（模拟 linear-gradient）
            val maxLineLength =length-criticalLength
            // Offset runs from 0 to maxLineLength, which keeps the thumb inside the track. At 3x:
            // 60 - 24 = 36; with offset 500, range 3000 and extent 1000, 36 * (500 / 2000) = 9px.
            // toFloat avoids integer division.
            val offset = maxLineLength * (scrollHorizontallyOffset / (scrollHorizontallyRange - scrollHorizontallyExtent).toFloat())
            // The gradient spans exactly the thumb's x range so its colors move with it; CLAMP
            // keeps the end colors outside that range.
            val gradient = LinearGradient(
                startX + offset, 0f, startX + criticalLength + offset, 0f,
                Color.parseColor("#FF6404"), Color.parseColor("#F21C1C"), Shader.TileMode.CLAMP
            )
            // The same paint keeps the stroke width and round caps; the shader overrides the grey
            // color.
            paint.shader = gradient

            // 绘制滑块（红色短线）
            c.drawLine(
                startX +offset,
                startY,
                startX + criticalLength+offset,
                startY,
                paint
            )
        }else{
            // 滑块渐变色（模拟 linear-gradient）
            val gradient = LinearGradient(
                startX, 0f, startX + length, 0f,
                Color.parseColor("#FF6404"), Color.parseColor("#F21C1C"), Shader.TileMode.CLAMP
            )
            // Same colors stretched over the whole track length.
            paint.shader = gradient
            // 绘制满进度滑块
            c.drawLine(
                startX,
                startY,
                startX + length,
                startY,
                paint
            )
        }

    }
}
