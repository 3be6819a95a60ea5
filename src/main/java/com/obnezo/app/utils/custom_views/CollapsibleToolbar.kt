/*
 * Drives a MotionLayout's transition progress from the collapse of an enclosing AppBarLayout. When
 * attached, it registers itself for offset changes, but only if its direct parent is an
 * AppBarLayout.
 */
package com.obnezo.app.utils.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.appbar.AppBarLayout

@StabilityInferred(parameters = 1)
class CollapsibleToolbar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : MotionLayout(context, attrs, 0), AppBarLayout.OnOffsetChangedListener {
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
  }

  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    // The offset runs from 0 when expanded to minus totalScrollRange when collapsed, so -150 out
    // of 300 gives progress 0.5.
    progress = -verticalOffset / appBarLayout?.totalScrollRange!!.toFloat()
  }
}
