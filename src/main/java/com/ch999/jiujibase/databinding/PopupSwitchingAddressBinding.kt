/*
 * Inflates the switching-address popup and keeps its root and four child views, each found once by
 * id, so callers never call findViewById.
 */
package com.ch999.jiujibase.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ch999.jiujibase.R

/**
 * The views of layout/popup_switching_address.xml, as view binding generates them.
 */
class PopupSwitchingAddressBinding private constructor(
    val root: View,
    val backgroundView: LinearLayout,
    val closeView: TextView,
    val switchView: TextView,
    val contentText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PopupSwitchingAddressBinding {
            // With no parent, the root's layout params from XML are not applied until the popup
            // places the view.
            val root = inflater.inflate(R.layout.popup_switching_address, null, false)
            // A missing id throws NullPointerException at inflate time.
            fun <V : View> find(id: Int): V = root.findViewById<V>(id)!!
            return PopupSwitchingAddressBinding(
                root, find(R.id.backgroundView), find(R.id.closeView), find(R.id.switchView), find(R.id.contentText)
            )
        }
    }
}
