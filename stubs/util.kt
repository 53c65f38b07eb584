// Plain stand-in for ExoPlayer 2's Util.
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build

object Util {
    /**
     * ExoPlayer also adds versions.
     */
    fun getUserAgent(context: Context, applicationName: String) = "$applicationName (Linux;Android ${Build.VERSION.RELEASE})"
}
