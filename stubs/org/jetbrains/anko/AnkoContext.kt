// Stand-in for Anko's AnkoContext (Anko is not served): only what DelegatingAnkoContext overrides.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Unlike Anko's AnkoContext, this stub does not extend ViewManager, so updateViewLayout and
 * removeView are absent.
 */
interface AnkoContext<out T> {
    val ctx: Context
    val owner: T
    val view: View

    fun addView(view: View?, params: ViewGroup.LayoutParams?)
}
