// Plain stand-in for ExoPlayer 2's HLS source.
package com.google.android.exoplayer2.source.hls

import android.net.Uri
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

/**
 * Exposes uri and factory; ExoPlayer's keeps them private.
 */
class HlsMediaSource(val uri: Uri, val dataSourceFactory: DefaultHttpDataSourceFactory) {
    class Factory(private val dataSourceFactory: DefaultHttpDataSourceFactory) {
        fun createMediaSource(uri: Uri) = HlsMediaSource(uri, dataSourceFactory)
    }
}
