// Plain stand-in for ExoPlayer 2's PlayerView.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

class PlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Only stored; ExoPlayer's setter also binds its views.
     */
    var player: SimpleExoPlayer? = null
}
