package com.ch999.jiujibase.view

import android.graphics.drawable.GradientDrawable

/**
 * A GradientDrawable; the caller sets its colour and corner radius.
 */
class RoundedGradientDrawable : GradientDrawable()
