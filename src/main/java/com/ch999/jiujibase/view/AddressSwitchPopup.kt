/*
 * Shows a full-width drop-down popup under an anchor view that tells the user the selection moved
 * from the last name to a new text, with a switch button and a close button. The binding and the
 * PopupWindow are built lazily on first use and reused for every later show. show() only acts
 * while the popup is closed: it anchors the window, rebinds the switch click to this call's name
 * and listener, fills in the text and schedules a dismiss after five seconds. Pressing switch
 * stores the current time through SaveTimeHelper under saveTwoHourKey, hands the last name back
 * and closes the popup.
 */
package com.ch999.jiujibase.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.ch999.jiujibase.R
import com.ch999.jiujibase.databinding.PopupSwitchingAddressBinding
import com.ch999.jiujibase.util.clickWithTrigger

class AddressSwitchPopup(var context: Context) {
    companion object {
        /**
         * Preferences key shared with SaveTimeHelper, which keeps the switch time under it.
         */
        const val saveTwoHourKey = "saveTwoHour"

        /**
         * 点击切换时的逻辑处理
         */
        private fun onSwitchClicked(
            onSwitchListener: (String) -> Unit, lastName: String,
            popup: AddressSwitchPopup, view: View
        ) {
            // The time is stored before the listener runs, so a listener that calls
            // SaveTimeHelper.isSaveTimeExpired already sees the new timestamp.
            SaveTimeHelper.recordSaveTime()
            onSwitchListener.invoke(lastName)
            popup.popupWindow.dismiss()
        }

        /**
         * 延迟关闭弹窗
         */
        private fun dismissAfterDelay(popup: AddressSwitchPopup) {
            // Runs from the handler five seconds after show, even if the user has already closed
            // the popup.
            popup.popupWindow.dismiss()
        }
    }

    /** Holds the pending delayed dismiss, so that a new show drops the one of an earlier show. */
    private val dismissHandler = Handler(Looper.getMainLooper())

    /**
     * Inflated without a parent, so the popup content takes its size from the PopupWindow's layout
     * params.
     */
    private val switchBinding: PopupSwitchingAddressBinding by lazy {
        PopupSwitchingAddressBinding.inflate(
            LayoutInflater.from(context)
        )
    }
    /**
     * Taps outside close the popup because it is outside-touchable with a background drawable set.
     * The close button reads popupWindow only when tapped, after this initializer has finished.
     */
    private val popupWindow: PopupWindow by lazy {
        PopupWindow(switchBinding.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Rounded background, translucent black with 8dp corners, drawn on the inner view
            // instead of the window.
            switchBinding.backgroundView.background = RoundedGradientDrawable().apply {
                setColor(ColorUtils.string2Int("#b2000000"))
                setCornerRadius(SizeUtils.dp2px(8F).toFloat())
            }
            isClippingEnabled = true
            switchBinding.closeView.clickWithTrigger { popupWindow.dismiss() }
        }
    }

    /**
     * 显示弹窗
     */
    private fun showPopup(popupWindow: PopupWindow, view: View, x: Int, y: Int) {
        // With offsets 0, the popup's top-left corner sits at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view, x, y)
    }

    fun show(
        view: View, lastName: String, popStr: String,
        onSwitchListener: (String) -> Unit
    ) {
        // While already showing, the whole call is ignored: new text, name and listener are not
        // applied and the five-second timer is not restarted.
        if (!popupWindow.isShowing) {
            showPopup(popupWindow, view, 0, 0)
            // Bound again on each show so the click uses this call's lastName and listener instead
            // of an earlier one.
            switchBinding.switchView.clickWithTrigger {
                onSwitchClicked(onSwitchListener, lastName, this, it)
            }
            // setForegroundColor applies to the span appended just before it, so only the quoted
            // last name is drawn in es_red1.
            SpanUtils.with(switchBinding.contentText)
                .append("已从").append("“${lastName}”").setForegroundColor(ColorUtils.getColor(R.color.es_red1))
                .append("切换至").append(popStr).create()

            dismissHandler.removeCallbacksAndMessages(null)
            // 5 * 1000L is 5000 ms.
            dismissHandler.postDelayed({
                dismissAfterDelay(this)
            }, 5 * 1000L)
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * Reading this creates the window and inflates the layout on first use, even if show was never
     * called.
     */
    fun isShowing() = popupWindow.isShowing
}
