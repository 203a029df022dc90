/*
 * Wraps an existing ViewGroup as an AnkoContext. The group serves as both owner and view, its
 * context is captured at construction, and added views go straight into it.
 */
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

internal class DelegatingAnkoContext<T : ViewGroup>(override val owner: T) : AnkoContext<T> {
    override val ctx: Context = owner.context
    override val view: View = owner

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        // A null view is ignored silently rather than passed to the ViewGroup.
        if (view == null) return
        // Without params, the child's own layout params or the group's defaults apply.
        if (params == null) owner.addView(view)
        else owner.addView(view, params)
    }
}
