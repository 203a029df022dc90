/*
 * Robolectric view tests on an AppCompatActivity: drawable sizing in TextImageView, the horizontal
 * scroll bar a RecyclerView decoration draws, and the address-switch popup with the save time it
 * records. The scroll bar is checked by drawing onto LineCanvas, which records lines instead of
 * drawing them, over a RecyclerView whose scroll measures are fixed numbers.
 */
package app

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.ch999.jiujibase.R
import com.ch999.jiujibase.view.AddressSwitchPopup
import com.ch999.jiujibase.view.HorizontalScrollBarDecoration
import com.ch999.jiujibase.view.SaveTimeHelper
import com.ch999.jiujibase.view.TextImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun textImageViewSizesDrawables() {
        // The left drawable gets a height of 30 px and no width; the top drawable gets no size.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.drawableLeft, "@android:drawable/bottom_bar")
            .addAttribute(R.attr.drawableLeftHeight, "30px")
            .addAttribute(android.R.attr.drawableTop, "@android:drawable/bottom_bar").build()
        val view = TextImageView(activity, attrs)
        // bottom_bar is 320 x 54: a height of 30 gives a width of 30 * 320 / 54
        assertEquals(listOf(0, 0, 177, 30), view.compoundDrawables[0].bounds.run { listOf(left, top, right, bottom) })
        // no size set for the top one: it keeps its own
        assertEquals(listOf(0, 0, 320, 54), view.compoundDrawables[1].bounds.run { listOf(left, top, right, bottom) })

        val star = activity.getDrawable(android.R.drawable.star_big_on)!!

        // Right and bottom of each slot in the order left, top, right, bottom; an empty slot gives
        // null.
        fun slots() = view.compoundDrawables.map { it?.bounds?.run { right to bottom } }
        view.setLeftDrawable(star, 10)
        // One size sets width and height alike, and each setter is expected to clear the other
        // three slots.
        assertEquals(listOf(10 to 10, null, null, null), slots())
        view.setTopDrawableSize(star, 10, 20)
        assertEquals(listOf(null, 10 to 20, null, null), slots())
        view.setRightDrawableRes(android.R.drawable.star_big_on, 12)
        assertEquals(listOf(null, null, 12 to 12, null), slots())
        view.setBottomDrawableResSize(android.R.drawable.star_big_on, 5, 6)
        assertEquals(listOf(null, null, null, 5 to 6), slots())
    }

    /** Records each line drawn, and whether it was drawn with the gradient. */
    class LineCanvas : Canvas() {
        val lines = mutableListOf<List<Any>>()

        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            // Recorded as startX, stopX, startY, then whether a shader is set; stopY is not kept.
            lines += listOf(startX, stopX, startY, paint.shader != null)
        }
    }

    private fun drawBar(extent: Int, range: Int, offset: Int): List<List<Any>> {
        // Fixed scroll measures, so the decoration needs no adapter or items.
        val list = object : RecyclerView(activity) {
            override fun computeHorizontalScrollExtent() = extent
            override fun computeHorizontalScrollRange() = range
            override fun computeHorizontalScrollOffset() = offset
        }
        // A width of 400 puts the track's centre at 200; a height of 200 puts its line at 188.
        list.layout(0, 0, 400, 200)
        return LineCanvas().also { HorizontalScrollBarDecoration().onDrawOver(it, list, RecyclerView.State()) }.lines
    }

    @Test
    fun scrollBarFollowsTheScroll() {
        // density 1: a 20 px track centred at 200, 8 + 4 px above the bottom; an 8 px thumb
        val track = listOf(190f, 210f, 188f, false)
        // Offset 300 of the 600 px that can scroll (900 − 300) is half-way, and the thumb sits
        // half-way along the 12 px the track leaves it: 190 + 6 gives 196 to 204.
        assertEquals(listOf(track, listOf(196f, 204f, 188f, true)), drawBar(300, 900, 300))
        // Range equal to extent leaves nothing to scroll, and the thumb is expected to cover the
        // whole track.
        assertEquals(listOf(track, listOf(190f, 210f, 188f, true)), drawBar(300, 300, 0))
    }

    @Test
    fun addressSwitchPopup() {
        val anchor = View(activity).also { activity.setContentView(it) }
        val popup = AddressSwitchPopup(activity)
        var switched: String? = null
        // Starts with no saved time, so nothing stored by another test affects the popup.
        SaveTimeHelper.clearSaveTime()
        popup.show(anchor, "南屏店", "北京路店") { switched = it }
        val content = shadowOf(activity.application).latestPopupWindow.contentView
        val text = content.findViewById<TextView>(R.id.contentText)!!
        assertEquals("已从“南屏店”切换至北京路店", text.text.toString())
        // Showing again while open is expected to leave the first text in place.
        popup.show(anchor, "A", "B") { switched = it }
        assertEquals("已从“南屏店”切换至北京路店", text.text.toString())

        // The switch button hands back the first store name, closes the popup and records a save
        // time.
        content.findViewById<View>(R.id.switchView)!!.performClick()
        assertEquals("南屏店", switched)
        assertFalse(popup.isShowing())
        assertFalse(SaveTimeHelper.isSaveTimeExpired())

        popup.show(anchor, "A", "B") {}
        content.findViewById<View>(R.id.closeView)!!.performClick()
        assertFalse(popup.isShowing())

        popup.show(anchor, "A", "B") {}
        // The popup closes itself 5 s after showing: still open at 4.9 s, gone once 5 s have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900))
        assertTrue(popup.isShowing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(popup.isShowing())
    }

    @Test
    fun saveTimeExpiry() {
        SaveTimeHelper.clearSaveTime()
        assertTrue(SaveTimeHelper.isSaveTimeExpired())
        SaveTimeHelper.recordSaveTime()
        assertFalse(SaveTimeHelper.isSaveTimeExpired())
        // Stored as a string of epoch milliseconds under the popup's key; one second past two
        // hours counts as expired.
        val overTwoHoursAgo = System.currentTimeMillis() - Duration.ofHours(2).plusSeconds(1).toMillis()
        SPUtils.getInstance().put(AddressSwitchPopup.saveTwoHourKey, overTwoHoursAgo.toString())
        assertTrue(SaveTimeHelper.isSaveTimeExpired())
    }
}
