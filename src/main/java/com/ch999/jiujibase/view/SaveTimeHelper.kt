/*
 * Stores the time of the last switch as a millisecond string in SharedPreferences through SPUtils
 * under AddressSwitchPopup.saveTwoHourKey, and reports whether more than two hours have passed
 * since then. An empty value, from clearSaveTime or never written, counts as expired.
 */
package com.ch999.jiujibase.view

import com.blankj.utilcode.util.SPUtils
import com.scorpio.mylib.Tools.StringTools

object SaveTimeHelper {
    /**
     * 判断切换后的门店保存门店选择的时间是否超过2小时
     */
    fun isSaveTimeExpired(): Boolean {
        val saveTimeStr = SPUtils.getInstance()
            .getString(AddressSwitchPopup.saveTwoHourKey, "")
        return if (StringTools.isEmpty(saveTimeStr)) {
            true // 如果 saveTimeStr 为空，返回 true
        } else {
            // toLong throws for text that is not a number; the catch then reports not expired.
            try {
                val currentTime = System.currentTimeMillis()
                // 2 * 60 * 60 * 1000 = 7,200,000 ms; a gap of exactly two hours is still not
                // expired.
                if (currentTime - saveTimeStr.toLong() > 2 * 60 * 60 * 1000) { // 超过 2 小时
                    true
                } else {
                    false
                }
            } catch (ignore: Exception) {
                false
            }
        }
    }

    /**
     * 保存门店选择的时间
     */
    fun recordSaveTime() {
        SPUtils.getInstance().put(
            AddressSwitchPopup.saveTwoHourKey,
            System.currentTimeMillis().toString()
        )
    }

    /**
     * 清除门店选择的时间
     */
    fun clearSaveTime() {
        // Writes an empty string instead of removing the key, which isSaveTimeExpired reads as
        // expired.
        SPUtils.getInstance().put(AddressSwitchPopup.saveTwoHourKey, "")
    }
}
